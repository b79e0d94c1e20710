/*
 * Tests Sollator1 in two ways. Four one-round battles run once in the Robocode engine before any
 * test and keep every turn snapshot, while a Probe subclass overrides getters and movement calls
 * so that single handlers run without the engine. Battle tests read robot index 0 as Sollator1
 * through helpers that round headings to whole degrees, find the first turn a text was printed,
 * and list each bullet once. Probe tests compare, in order, the string of moves and shots a
 * handler asked for. The battle lists are static, so every battle test relies on battles() having
 * filled them first.
 */
package sollator;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.io.File;
import java.util.*;
import java.util.function.Consumer;
import java.util.stream.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import robocode.*;
import robocode.control.*;
import robocode.control.events.*;
import robocode.control.snapshot.*;

/**
 * Sollator1 in the Robocode engine, one round a battle, its turns kept to read; the handlers that no battle
 * reaches on demand are called on a Probe.
 */
class Sollator1Test {
	/**
	 * One engine runs all four battles in turn, with target as its home directory.
	 */
	static final RobocodeEngine engine = new RobocodeEngine(new File("target"));
	/**
	 * Each list holds one battle's snapshots, index i being turn i; battles() fills them and the
	 * tests only read them.
	 */
	static List<ITurnSnapshot> patrol, duck, tracker, ramFire;

	@BeforeAll
	static void battles() {
		// The duck stays beyond radar range of the whole patrol
		patrol = battle(1300, 1300, 30000, "sample.SittingDuck", 50, 300, 30, 1280, 1280);
		duck = battle(800, 600, 5000, "sample.SittingDuck", 100, 300, 300, 770, 570);
		tracker = battle(800, 600, 5000, "sample.Tracker", 400, 300, 180, 400, 500);
		ramFire = battle(800, 600, 5000, "sample.RamFire", 400, 300, 180, 400, 400);
	}

	/**
	 * at gives Sollator1's x, y and heading, then the opponent's x and y; the opponent always
	 * starts facing 180. turns caps the battle and is also the inactivity time in the
	 * specification.
	 */
	static List<ITurnSnapshot> battle(int width, int height, int turns, String opponent, double... at) {
		List<ITurnSnapshot> snapshots = new ArrayList<>();
		IBattleListener listener = new BattleAdaptor() {
			public void onTurnEnded(TurnEndedEvent e) {
				snapshots.add(e.getTurnSnapshot());
				// Aborting on the turns-th snapshot caps the list at turns entries; a battle that
				// ends sooner yields fewer.
				if (snapshots.size() == turns)
					engine.abortCurrentBattle(false);
			}
		};
		engine.addBattleListener(listener);
		// With true, runBattle waits for the battle to end, so the list is complete on return.
		engine.runBattle(new BattleSpecification(new BattlefieldSpecification(width, height), 1, turns, 0.1, 50, false,
				engine.getLocalRepository("sollator.Sollator1*," + opponent),
				new RobotSetup[] {new RobotSetup(at[0], at[1], at[2]), new RobotSetup(at[3], at[4], 180.0)}), true);
		// Removing the listener keeps later battles from appending to this list.
		engine.removeBattleListener(listener);
		return snapshots;
	}

	static IRobotSnapshot me(List<ITurnSnapshot> turns, int i) {
		return turns.get(i).getRobots()[0];
	}

	/**
	 * Rounding then taking the remainder folds 360 to 0, so 359.6 degrees gives 0 rather than 360.
	 */
	static long degrees(double radians) {
		return Math.round(Math.toDegrees(radians)) % 360;
	}

	static long heading(List<ITurnSnapshot> turns, int i) {
		return degrees(me(turns, i).getBodyHeading());
	}

	static long gun(List<ITurnSnapshot> turns, int i) {
		return degrees(me(turns, i).getGunHeading());
	}

	// The first turn whose output holds the text
	static int printed(List<ITurnSnapshot> turns, String text) {
		// The result is -1 when no turn printed the text, and callers that index a turn with it
		// then fail.
		return IntStream.range(0, turns.size()).filter(i -> me(turns, i).getOutputStreamSnapshot().contains(text)).findFirst().orElse(-1);
	}

	static Stream<IBulletSnapshot> bullets(List<ITurnSnapshot> turns, int owner) {
		// A bullet in flight for n turns appears n times.
		return turns.stream().flatMap(t -> Arrays.stream(t.getBullets())).filter(b -> b.getOwnerIndex() == owner);
	}

	// Sollator1's bullets as first seen, fired from the given turn on
	static List<IBulletSnapshot> fired(List<ITurnSnapshot> turns, int from) {
		// seen.add is false for IDs from before from and for repeats, so each later bullet is kept
		// once, at its first snapshot.
		Set<Integer> seen = bullets(turns.subList(0, from), 0).map(IBulletSnapshot::getBulletId).collect(Collectors.toSet());
		return bullets(turns.subList(from, turns.size()), 0).filter(b -> seen.add(b.getBulletId())).collect(Collectors.toList());
	}

	@Test
	void runPaintsDrivesDownAndPatrolsBothWalls() {
		assertEquals(Color.white.getRGB(), me(patrol, 0).getBodyColor());
		assertEquals(Color.black.getRGB(), me(patrol, 0).getGunColor());
		assertEquals(Color.yellow.getRGB(), me(patrol, 0).getRadarColor());
		// A letter a turn: D down, B along the bottom, l at its left end, L up the left wall, b at its foot, - turning
		StringBuilder trace = new StringBuilder();
		for (int i = 0; i < patrol.size(); i++) {
			double x = me(patrol, i).getX(), y = me(patrol, i).getY();
			long h = heading(patrol, i);
			// For example, heading 270 at x 20, y 10 gives l, at x 400, y 10 gives B, and heading
			// 0 at x 10, y 300 gives L.
			trace.append(h == 180 ? 'D' : h == 270 && y < 26 ? (x <= 25 ? 'l' : 'B') : h == 0 && x < 26 ? (y <= 25 ? 'b' : 'L') : '-');
		}
		// Each run of one letter collapses to a single letter, so DDD--BBB becomes D-B.
		String passes = trace.toString().replaceAll("(.)\\1+", "$1");
		// 1-3 passes a wall, those whose target lies behind the robot unseen; a pass aimed beyond reach never ends
		int cycled = passes.lastIndexOf("-l") + 2;
		IRobotSnapshot last = me(patrol, patrol.size() - 1);
		// Either some cycles follow the expected order and a wall got a repeated pass, or no cycle
		// ended and the robot finished past 1281 in x or y; passes is the failure message.
		assertTrue(passes.substring(0, cycled).matches("-D-B(lB){0,2}l-b(Lb){0,3}(-l(Bl){0,3}-b(Lb){0,3})*-l") && passes.matches(".*(BlB|LbL).*")
				|| passes.matches("-D-B(lB){0,2}(l-b(Lb){0,2}L)?") && (last.getX() > 1281 || last.getY() > 1281), passes);
	}

	@Test
	void runTurnsTheGunRightTo270BeforeABottomWallPass() {
		// From 250 a left turn would leave the gun below the sweep, which then swings back and forth there
		Probe probe = new Probe(50, 20, 20, 180);
		probe.gun = 250;
		// stopAfter is decremented first, so the fourth ask is recorded and then throws, ending
		// run.
		probe.stopAfter = 4;
		assertThrows(IllegalStateException.class, probe::run);
		// A gun at 250 plus 20 to the right gives 270.
		assertEquals("ahead 800, right 90, ahead 800, gunRight 20, ", probe.asked);
	}

	@Test
	void runTurnsTheShortWayToHeading180() {
		// The robots start at 30, 300 and 180; one turn later these show a right turn, a left turn
		// and no turn.
		assertEquals(40, heading(patrol, 0));
		assertEquals(290, heading(duck, 0));
		assertEquals(180, heading(tracker, 0));
		// Heading 180 points down the field, so a lower y shows it already moving.
		assertTrue(me(tracker, 1).getY() < 300);
	}

	@Test
	void onScannedRobotFiresPower3BeyondRange400() {
		IBulletSnapshot shot = fired(duck, 0).get(0);
		assertEquals(3, shot.getPower());
		// The distance is from the duck's fixed spot to where the bullet was first seen.
		assertTrue(Math.hypot(shot.getX() - 770, shot.getY() - 570) > 400);
	}

	@Test
	void onHitByBulletTwitchesTheGunLeft10AndBack() {
		// i stops three short of the end to keep i + k + 1 in range; +350 is 10 to the left, so
		// gun 5 expects 355.
		assertTrue(IntStream.range(0, tracker.size() - 3).anyMatch(i -> bullets(tracker.subList(i, i + 1), 1).anyMatch(b -> b.getState() == BulletState.HIT_VICTIM)
				&& IntStream.of(1, 2).anyMatch(k -> gun(tracker, i + k) == (gun(tracker, i) + 350) % 360 && gun(tracker, i + k + 1) == gun(tracker, i))));
	}

	@Test
	void onHitRobotRammedAwayFromTheCornerSidestepsAndTurnsBack() {
		// Only the sidestep turns the robot left away from the bottom-left corner
		assertTrue(IntStream.range(1, ramFire.size()).anyMatch(i -> me(ramFire, i).getX() > 45
				&& (heading(ramFire, i - 1) - heading(ramFire, i) + 359) % 360 < 10));
	}

	@Test
	void onWinDancesAndFiresOnce() {
		// This is the first turn with the duck dead, and getAsInt throws if it never dies.
		int won = IntStream.range(0, duck.size()).filter(i -> duck.get(i).getRobots()[1].getState() == RobotState.DEAD).findFirst().getAsInt();
		long h = heading(duck, won);
		assertTrue(IntStream.range(won, duck.size()).anyMatch(i -> heading(duck, i) == (h + 45) % 360));
		List<IBulletSnapshot> shots = fired(duck, won);
		// Exactly one new bullet is fired after the win.
		assertEquals(1, shots.size());
		assertEquals(1, shots.get(0).getPower());
		// Fired with body and gun back where they were
		assertEquals(gun(duck, won), degrees(shots.get(0).getHeading()));
	}

	@Test
	void onDeathSaysGoodbye() {
		// If the text was never printed, get(-1) throws.
		assertEquals(RobotState.DEAD, me(tracker, printed(tracker, "You got me!....RIP Sollator!")).getState());
	}

	@Test
	void onBulletHitLaughsAndSweepsTheGunAside() {
		int hit = printed(duck, "HAHAHA");
		long g = gun(duck, hit);
		// Right 10 and a shot, left 25 and a shot, right 15: a shot is dropped while the gun is hot
		assertEquals((g + 10) % 360, gun(duck, hit + 1));
		assertEquals((g + 345) % 360, gun(duck, hit + 4));
		assertEquals(g, gun(duck, hit + 6));
	}

	@Test
	void onBulletMissedPromisesBetter() {
		assertTrue(printed(duck, "I will get you next time!") >= 0);
	}

	@Test
	void onHitWallComplainsAndSquaresUp() {
		int hit = printed(duck, "Stop hitting the wall!");
		assertEquals(180, heading(duck, hit));
		// Fifteen turns after the complaint the heading has gone from 180 to 270.
		assertEquals(270, heading(duck, hit + 15));
	}

	@Test
	void onBulletHitBulletFiresOnce() {
		// A null event is enough, since only the asked fire is checked.
		assertEquals("fire 1, ", new Probe(50, 400, 300, 0).on(p -> p.onBulletHitBullet(null)));
	}

	@Test
	void onScannedRobotPicksPowerByDistanceAndEnergy() {
		// At energy 50, power drops with nearer targets and short range adds a second shot; at
		// energy 10 only a spent target draws a shot, and at 20 none does.
		assertEquals("fire 3, ", scan(50, 500, 100));
		assertEquals("fire 2, fire 2, ", scan(50, 200, 100));
		assertEquals("fire 3, fire 1, ", scan(50, 30, 100));
		assertEquals("fire 1, ", scan(10, 200, 0));
		assertEquals("", scan(10, 200, 5));
		assertEquals("", scan(20, 200, 0));
	}

	static String scan(double energy, double distance, double targetEnergy) {
		// The arguments are name, energy, bearing, distance, heading and velocity; only
		// targetEnergy and distance vary.
		return new Probe(energy, 400, 300, 0).on(p -> p.onScannedRobot(new ScannedRobotEvent("target", targetEnergy, 0, distance, 0, 0)));
	}

	@Test
	void onHitRobotMovesByFaultAndCorner() {
		// The last argument is whether Sollator1 was at fault: at fault it goes ahead 10, while at
		// 46, 20 it sidesteps and at 45, 45 it backs off and spins the gun.
		assertEquals("ahead 10, ", new Probe(50, 400, 300, 0).on(p -> p.onHitRobot(new HitRobotEvent("target", 0, 100, true))));
		assertEquals("right 90, ahead 45, left 90, ahead 800, ", new Probe(50, 46, 20, 0).on(p -> p.onHitRobot(new HitRobotEvent("target", 0, 100, false))));
		assertEquals("back 20, gunRight 360, ahead 20, ", new Probe(50, 45, 45, 0).on(p -> p.onHitRobot(new HitRobotEvent("target", 0, 100, false))));
	}

	@Test
	void onHitWallSquaresUpTo270Or0TheShorterWay() {
		// The turns are 300 - 30 = 270, 200 + 70 = 270, 330 + 30 = 360 and 100 - 100 = 0.
		assertEquals("left 30, ", new Probe(50, 400, 300, 300).on(p -> p.onHitWall(null)));
		assertEquals("right 70, ", new Probe(50, 400, 300, 200).on(p -> p.onHitWall(null)));
		assertEquals("right 30, ", new Probe(50, 400, 300, 330).on(p -> p.onHitWall(null)));
		assertEquals("left 100, ", new Probe(50, 400, 300, 100).on(p -> p.onHitWall(null)));
	}

	@Test
	void onBulletHitSpinsTheGunWhenTheTargetIsSpent() {
		// With the target at 0 energy, a full gun spin left and back follows the usual sweep.
		assertEquals("gunRight 10, fire 1, gunLeft 25, fire 1, gunRight 15, gunLeft 360, gunRight 360, ",
				new Probe(50, 400, 300, 0).on(p -> p.onBulletHit(new BulletHitEvent("target", 0, null))));
	}

	// Sollator1 outside Robocode on an 800 x 600 field: the getters answer from its fields, and the moves and shots asked for are kept,
	// up to stopAfter if set
	static class Probe extends Sollator1 {
		/**
		 * The overridden getters read these fields, so tests set them to place the robot.
		 */
		double energy, x, y, heading, gun;
		/**
		 * 0 means no limit, because the first ask takes it to -1.
		 */
		int stopAfter;
		/**
		 * Each ask appends the move and its rounded amount, so turnRight(89.6) adds "right 90, ".
		 */
		String asked = "";

		Probe(double energy, double x, double y, double heading) {
			this.energy = energy;
			this.x = x;
			this.y = y;
			this.heading = heading;
			// No engine assigns out here, so the handlers print to standard output.
			out = System.out;
		}

		String on(Consumer<Probe> event) {
			event.accept(this);
			// asked is never cleared, so the result holds every ask made on this probe so far.
			return asked;
		}

		void ask(String move, double amount) {
			asked += move + " " + Math.round(amount) + ", ";
			if (--stopAfter == 0)
				throw new IllegalStateException();
		}

		public double getEnergy() { return energy; }
		public double getX() { return x; }
		public double getY() { return y; }
		public double getHeading() { return heading; }
		public double getGunHeading() { return gun; }
		/**
		 * Colours are ignored here; the patrol battle checks them.
		 */
		public void setColors(Color body, Color gun, Color radar) {}
		/**
		 * The field is fixed at 800 x 600, which the handler tests' positions assume.
		 */
		public double getBattleFieldWidth() { return 800; }
		public double getBattleFieldHeight() { return 600; }
		public void ahead(double distance) { ask("ahead", distance); }
		public void back(double distance) { ask("back", distance); }
		public void turnRight(double degrees) { ask("right", degrees); }
		public void turnLeft(double degrees) { ask("left", degrees); }
		public void turnGunRight(double degrees) { ask("gunRight", degrees); }
		public void turnGunLeft(double degrees) { ask("gunLeft", degrees); }
		public void fire(double power) { ask("fire", power); }
	}
}
