/*
 * Runs the saponetta sketch in a real window and tests it one frame at a time by setting its
 * fields, faking key presses and reading pixels. start launches the sketch and stops its loop;
 * step asks for one redraw and waits for the frame; press holds a key for that frame; red scans
 * the top strip for red pixels. The tests read and write the sketch's fields directly.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import processing.core.PApplet;

// drives the real sketch in its window (xvfb-run): noLoop() after the first frame, then one redraw() a step
public class saponettaTest {

	saponetta s;

	@Before
	public void start() throws Exception {
		s = new saponetta();
		PApplet.runSketch(new String[] { "saponetta" }, s);
		// Waiting until frameCount reaches 2 means at least one frame has been drawn before noLoop
		// stops drawing; the sleep gives any frame still under way time to finish.
		while (s.frameCount < 2) {
			Thread.sleep(10);
		}
		s.noLoop();
		Thread.sleep(200);
	}

	@After
	public void end() {
		s.dispose();
		s.getSurface().setVisible(false);
	}

	void step() throws Exception {
		// Polls until frameCount changes, so it returns only after redraw has drawn a new frame,
		// and waits forever if none comes.
		int f = s.frameCount;
		s.redraw();
		while (s.frameCount == f) {
			Thread.sleep(5);
		}
	}

	// the key is held down for one frame
	void press(char k) throws Exception {
		s.key = k;
		s.keyPressed = true;
		s.keyPressed();
		step();
		// keyPressed is cleared only after the frame, so draw sees the key as held for exactly
		// that frame.
		s.keyPressed = false;
	}

	/**
	 * Checks columns x0 to x1-1 in rows 0 to 29 and stops at the first pixel with red above 200
	 * and green below 80.
	 */
	boolean red(int x0, int x1) {
		for (int x = x0; x < x1; x++) {
			for (int y = 0; y < 30; y++) {
				int c = s.get(x, y);
				if (s.red(c) > 200 && s.green(c) < 80) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void opensOnTheTitleScreen() throws Exception {
		assertFalse(s.startgame);
		assertEquals(2, s.en.size());
		assertEquals(6, s.sapo.life);
		assertEquals(0, s.score);
		press('w');
		assertFalse(s.startgame);
	}

	@Test
	public void startsAndSwitchesLanes() throws Exception {
		press('e');
		assertTrue(s.startgame);
		press('s');
		assertEquals(270, s.sapo.y);
		press('w');
		assertEquals(210, s.sapo.y);
		s.score = 3;
		press('e');
		assertTrue(s.startgame);
		assertFalse(s.pause);
		assertEquals(3, s.score);
		assertEquals(6, s.sapo.life);
	}

	@Test
	public void turnsAndShoots() throws Exception {
		press('e');
		s.en.clear();
		press('\n');
		assertTrue(s.bullet);
		assertEquals(210, s.yb);
		press('\n');
		assertEquals(200, s.xb);
		for (int i = 0; i < 5; i++) {
			step();
		}
		assertFalse(s.bullet);
		press('a');
		press('a');
		press('\n');
		assertEquals(125, s.xb);
		press('d');
		press('d');
		assertEquals(25, s.sapo.spdbullet);
	}

	@Test
	public void bulletHitsAMonsterInItsLane() throws Exception {
		press('e');
		// Both enemies start at x 200; only the one in the player's lane, y 210, should be shot.
		saponetta.Enemy other = s.new Enemy(200, 270, 1);
		saponetta.Enemy hit = s.new Enemy(200, 210, 1);
		s.en.clear();
		s.en.add(other);
		s.en.add(hit);
		press('\n');
		step();
		assertEquals(1, s.score);
		assertEquals(2, s.en.size());
		assertTrue(s.en.contains(other));
		assertFalse(s.en.contains(hit));
		int x = s.en.get(1).x;
		assertTrue(x == 0 || x == 300);
		assertEquals(1.003f, s.enspd, 1e-6f);
		s.en.add(s.new Enemy(160, 210, 1));
		step();
		assertEquals(1, s.score);
	}

	@Test
	public void monsterReachingThePlayerCostsALife() throws Exception {
		press('e');
		assertTrue(red(100, 120));
		// The asserts expect this frame to cost one life and remove the enemy at x 176, and the
		// red pixels to move from columns 100-119 to 80-99.
		saponetta.Enemy next = s.new Enemy(176, 210, 1);
		s.en.clear();
		s.en.add(s.new Enemy(151, 210, 1));
		s.en.add(next);
		press('\n');
		assertEquals(5, s.sapo.life);
		assertEquals(1, s.score);
		assertFalse(s.en.contains(next));
		assertEquals(2, s.en.size());
		step();
		assertFalse(red(100, 120));
		assertTrue(red(80, 100));
	}

	@Test
	public void speedsUpFromScoreFive() throws Exception {
		press('e');
		s.score = 4;
		step();
		assertEquals(1f, s.enspd, 0f);
		s.score = 5;
		step();
		step();
		assertEquals(1.002f, s.enspd, 1e-6f);
	}

	@Test
	public void gameOverUntilE() throws Exception {
		press('e');
		s.score = 7;
		s.enspd = 2;
		// Life 0 should pause the game; while it is paused, 'w' must move neither the enemies nor
		// the player, and 'e' resets life, score and enspd.
		s.sapo.life = 0;
		step();
		assertTrue(s.pause);
		step();
		int x = s.en.get(0).x;
		press('w');
		assertTrue(s.pause);
		assertEquals(x, s.en.get(0).x);
		assertEquals(150, s.sapo.x);
		assertEquals(270, s.sapo.y);
		press('e');
		assertFalse(s.pause);
		assertEquals(6, s.sapo.life);
		assertEquals(0, s.score);
		assertEquals(1f, s.enspd, 0f);
	}
}
