/*
 * A Processing sketch for a two-lane shooter: a title image shows until E is pressed, then each
 * frame draws the top bar, runs the player, and while not paused moves enemies, advances the
 * bullet, checks hits and raises enemy speed. Enemies start at either screen edge on lane y 210 or
 * 270 and walk toward the centre. The inner Enemy and Player classes read and write the sketch's
 * fields directly (bullet, score, sapo, width). When life reaches zero, pause freezes enemies and
 * pins the player until E resets life, score and speed.
 */
import java.util.ArrayList;

import processing.core.PApplet;
import processing.core.PImage;

public class saponetta extends PApplet {

	PImage bg;
	PImage titlescreen;
	
	float enspd;
	int offset;
	/**
	 * xb, yb hold the bullet position; rspawn picks the spawn side and lane.
	 */
	int xb, yb, rspawn;

	int score;
	boolean bullet;
	boolean pressk;
	boolean startgame = false;
	boolean pause = false;
	Player sapo;
	ArrayList<Enemy> en;

	public void setup() {
		bg = loadImage("Data/landdesert.jpg");
		titlescreen = loadImage("Data/title.jpg");

		sapo = new Player();
		bullet = false;
		pressk = false;

		en = new ArrayList<Enemy>();

		score = 0;
		offset = 0;
		enspd = 1;
		spawnenemy(2);

		frameRate(30);
	}

	public void settings() {
		size(300, 300);
	}

	public void draw() {
		background(255);

		image(bg, width / 2, (height / 2));

		noStroke();
		fill(51);

		if (!startgame) {
			imageMode(CENTER);
			image(titlescreen, width / 2, height / 2);
		} else {

			rectMode(CORNER);
			rect(0, 0, width, 50);
			fill(255, 255, 0);
			sapo.run();

			if (!pause) {
				for (Enemy e : en) {
					e.run();
				}

				bulletshoot();
				collider();
				increasespeed();

			} else {
				// While paused the player is held at the centre of the lower lane.
				sapo.x = width / 2;
				sapo.y = 270;
			}

			gameover();
		}
	}

	public void increasespeed() {
		if (score >= 5) {
			// At 30 frames per second this adds 0.03 per second, but only enemies spawned later
			// pick up the new speed.
			enspd += 0.001f;
		}
	}

	public void gameover() {
		if (sapo.life <= 0) {
			sapo.life = 0;
			pause = true;
			text("GAME OVER", 108, 163);
			text("press E to continue", 90, 183);

			println("GAME OVER");
		}

	}

	public void spawnenemy(int n) {
		// Left-edge spawns step 20 px right and right-edge spawns step 20 px left, so enemies in
		// one call don't overlap. For example, rolls 0 then 2 give x=0, then x=320.
		offset = 0;

		for (int i = 0; i < n; i++) {
			// The float in [0,4) truncates to 0–3.
			rspawn = (int) random(0, 4);

			if (rspawn == 0) {
				en.add(new Enemy(0 + offset, 210, enspd));
				offset += 20;
			} else if (rspawn == 1) {
				en.add(new Enemy(0 + offset, 270, enspd));
				offset += 20;
			} else if (rspawn == 2) {
				en.add(new Enemy(width + offset, 210, enspd));
				offset -= 20;
			} else if (rspawn == 3) {
				en.add(new Enemy(width + offset, 270, enspd));
				offset -= 20;
			}
		}
	}

	public void bulletshoot() {
		if (bullet) {
			ellipse(xb, yb, 5, 2);
			xb += sapo.spdbullet;
		}

		if (xb > width || xb < 0) {
			bullet = false;
		}
	}

	public void collider() {
		for (int i = 0; i < en.size(); i++) {
			Enemy e = en.get(i);

			// Contact compares x only, so either lane counts.
			if (e.x == sapo.x) {
				println("collider with sapo");
				sapo.life -= 1;
				// Decrementing i re-reads the element that slid into this slot, and the spawn
				// keeps the enemy count constant.
				en.remove(i--);
				spawnenemy(1);
				continue;
			}

			// A hit needs the enemy within 10 px of the bullet and exactly on its lane.
			if (bullet && e.x >= xb - 10 && e.x <= xb + 10) {
				if (e.y == yb) {
					println("collider with bullet");
					score += 1;
					en.remove(i--);
					yb = sapo.y;
					xb = sapo.x;
					bullet = false;
					enspd += 0.003f;
					spawnenemy(1);
				}

			}
		}

	}

	public void keyPressed() {

		if (key == '\n' && !bullet) {
			yb = sapo.y;
			xb = sapo.x;
			bullet = true;
		}

		if (key == 'd' || key == 'a') {
			// The sign sets the shot direction while abs keeps the magnitude of 25.
			sapo.spdbullet = key == 'a' ? -abs(sapo.spdbullet) : abs(sapo.spdbullet);
		}

		// CONTROL
		if (key == 'e' && !startgame) {
			startgame = true;
		} else if (key == 'e' && startgame) {
			// E only restarts after game over. Enemies on screen are kept.
			if (pause) {
				enspd = 1f;
				sapo.life = 6;
				score = 0;
				pause = false;
			}

		}

	}

	class Enemy {

		int x, y;
		float spd;
		PImage enemy_spr;

		Enemy(int xpos, int ypos, float speed) {
			spd = speed;
			x = xpos;
			y = ypos;
			enemy_spr = loadImage("Data/monster_left.png");
		}

		public void display() {
			imageMode(CENTER);
			image(enemy_spr, x, y);

		}

		public void move() {
			// An enemy at exactly the centre takes this branch. x is an int, so a fractional spd
			// is truncated in each step.
			if (x >= width / 2) {
				enemy_spr = loadImage("Data/monster_left.png");
				x -= spd;
			} else if (x <= width / 2) {
				enemy_spr = loadImage("Data/monster_right.png");
				x += spd;
			}
		}

		public void run() {
			display();
			move();
		}

	}

	class Player {
		int x, y, life, spdbullet;
		PImage player_spr;

		Player() {
			this.x = width / 2;
			this.y = 210;
			life = 6;
			spdbullet = 25;

			bullet = false;
			player_spr = loadImage("Data/elsap0_right.png");

		}

		public void display() {
			imageMode(CENTER);
			image(player_spr, this.x, this.y);
		}

		public void drawlife() {
			fill(255);
			textSize(14);
			
			// One heart per remaining life, 20 px apart.
			for (int i = 0; i < sapo.life; i++) {
				fill(255,0,0);
				text(" ♥", 0+(i*20), 20);
			}

			fill(255);
			text("SCORE " + score, 120, 20);

		}

		public void move() {

			// This reads Processing's keyPressed flag, not the callback. W and S snap to the two
			// lanes.
			if (keyPressed) {
				if (key == 's') {
					y = 270;
					println(y);
				}

				if (key == 'w') {
					y = 210;
					print(y);
				}

				if (key == 'd') {
					player_spr = loadImage("Data/elsap0_right.png");
				}

				if (key == 'a') {
					player_spr = loadImage("Data/elsap0_left.png");
				}

			}

		}

		public void run() {

			display();
			drawlife();
			move();
		}
	}

	public static void main(String[] passedArgs) {
		// Launches the sketch by class name, appending any command-line arguments.
		String[] appletArgs = new String[] { "saponetta" };
		if (passedArgs != null) {
			PApplet.main(concat(appletArgs, passedArgs));
		} else {
			PApplet.main(appletArgs);
		}

	}

}
