package com.seltarel.elrera.goldminer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.view.KeyEvent;

import com.elrera.minigdx.Gdx;
import com.elrera.minigdx.audio.Audio;
import com.elrera.minigdx.scenes.Actor;
import com.elrera.minigdx.scenes.Group;
import com.elrera.minigdx.scenes.ui.FloatingNumber;
import com.elrera.minigdx.scenes.ui.StaticNumber;
import com.elrera.minigdx.utils.Array;
import com.jq.cqkg.R;
import com.seltarel.elrera.goldminer.actors.ui.Clock;
import com.seltarel.elrera.goldminer.actors.ui.ExitDialog;
import com.seltarel.elrera.goldminer.actors.ui.GameDialog;
import com.seltarel.elrera.goldminer.actors.ui.SelectInfo;
import com.seltarel.elrera.goldminer.actors.ui.Warning;
import com.seltarel.elrera.goldminer.screens.GameScreen;
import com.seltarel.elrera.goldminer.screens.MainScreen;
import com.seltarel.pay.bobble.widget.PayDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

/** Issue 7, jobs 13-17: the HUD, game over, the back key in a match, what is saved, later innings. */
@RunWith(RobolectricTestRunner.class)
public class MatchEndTest {
	private Phone phone;
	private GameScreen screen;

	/** Job 13: the clock counts down and swings and ticks from 50 s; the warning and the bar follow the scores. */
	@Test
	public void hudFollowsTimeAndScores() {
		startMatch();
		Clock clock = (Clock) f(screen, "hud.clock");
		StaticNumber bar = (StaticNumber) f(screen, "hud.progressBar.scoreNumber");
		Actor knobAi = (Actor) f(screen, "hud.progressBar.knobFemale");
		Actor knobPlayer = (Actor) f(screen, "hud.progressBar.knobMale");
		// The player never casts: the AI gets ahead.
		assertTrue(phone.until(45, () -> screen.getMinerLeft().getScore() > 0 && screen.getPlayTime() >= 40));
		assertEquals((int) (60 - screen.getPlayTime()), ((StaticNumber) f(clock, "number")).getValue());
		assertTrue(phone.until(1, () -> bar.getValue() == screen.getMinerLeft().getScore()));
		assertTrue(knobAi.getX() > knobPlayer.getX());
		phone.until(10, () -> screen.getPlayTime() >= 49.9f);
		assertFalse(clock.isSwinging());
		assertNull(f(screen, "hud.warning"));
		phone.frames(0.2f);
		Warning warning = (Warning) f(screen, "hud.warning");
		assertTrue(clock.isSwinging() && warning.isStarted() && warning.getStage() != null);
		assertEquals(-1, sounds().getResourcePlaybacks(R.raw.warning).get(0).loop);
		Actor strip = (Actor) f(warning, "left");
		assertTrue(phone.until(0.3f, () -> strip.getX() < 0));
		// While the warning plays, the clock is silent; once the player leads, the warning stops
		// and the clock ticks.
		phone.frames(1.5f);
		assertFalse(sounds().wasResourcePlayed(R.raw.clock_countdown));
		screen.getMinerRight().setScore(screen.getMinerLeft().getScore() + 10000);
		phone.frames(Phone.STEP);
		assertFalse(warning.isStarted());
		assertNull(warning.getStage());
		assertTrue(phone.until(1.1f, () -> sounds().wasResourcePlayed(R.raw.clock_countdown)));
		assertTrue(phone.until(1, () -> bar.getValue() == screen.getMinerRight().getScore()));
		assertTrue(knobPlayer.getX() > knobAi.getX());
	}

	/** Job 14: the result 1.25 s after time, a tie is a win, gold, innings and mean saved; again, back, main. */
	@Test
	public void gameOverSavesAndOffersAgainBackAndMain() {
		save("playerGold", 20000, "innings", 5, "playerScoreMean", 2000f);
		startMatch();
		// The AI stops casting at 50 s, so that no catch lands after the tie is arranged.
		phone.until(50, () -> screen.getPlayTime() >= 50);
		screen.getMinerLeft().pause();
		phone.until(12, () -> screen.getPlayTime() >= 61);
		screen.getMinerLeft().setScore(700);
		screen.getMinerRight().setScore(700);
		phone.until(1, () -> screen.getPlayTime() >= 61.15f);
		assertNull(onStage(GameDialog.class));
		phone.frames(0.15f);
		GameDialog dialog = onStage(GameDialog.class);
		assertEquals(700, dialog.scoreSelf.getValue());
		assertEquals(700, dialog.scoreOpponent.getValue());
		assertTrue(sounds().wasResourcePlayed(R.raw.win));
		assertFalse(sounds().wasResourcePlayed(R.raw.lose));
		assertEquals(20700, prefs().getInt("playerGold", 0));
		assertEquals(6, prefs().getInt("innings", 0));
		assertEquals(1350f, prefs().getFloat("playerScoreMean", 0), 0);
		int aiGold = screen.getMinerLeft().getGold();
		// Each score flies on the stage from its dialog digits to its side's gold digits, the
		// rival's (added first) to the left counter, the player's to the right one.
		phone.draw(); // the numbers record where their digits start as they draw
		Group inner = (Group) f(dialog, "group");
		Actor[] panels = {(Actor) f(screen, "hud.statusMainLeft"), (Actor) f(screen, "hud.statusMainRight")};
		StaticNumber[] from = {dialog.scoreOpponent, dialog.scoreSelf};
		StaticNumber[] to = {screen.getGoldNumberLeft(), screen.getGoldNumberRight()};
		float[] landing = new float[4];
		for (int i = 0; i < 2; i++) {
			landing[2 * i] = panels[i].getX() + to[i].getDigitStartX();
			landing[2 * i + 1] = panels[i].getY() + to[i].getDigitStartY();
		}
		assertTrue(phone.until(1, () -> onStage(FloatingNumber.class) != null));
		Array<Actor> flights = new Array<Actor>();
		for (Actor actor : ((Group) f(screen.getStage(), "root")).getChildren()) {
			if (actor instanceof FloatingNumber) flights.add(actor);
		}
		assertEquals(2, flights.size);
		for (int i = 0; i < 2; i++) {
			assertEquals(inner.getX() + from[i].getDigitStartX(), flights.get(i).getX(), 3);
			assertEquals(inner.getY() + from[i].getDigitStartY(), flights.get(i).getY(), 3);
		}
		phone.frames(1.5f);
		for (int i = 0; i < 2; i++) {
			assertEquals(landing[2 * i], flights.get(i).getX(), 3);
			assertEquals(landing[2 * i + 1], flights.get(i).getY(), 3);
		}
		assertEquals(20700, screen.getGoldNumberRight().getValue());
		assertEquals(aiGold + 700, screen.getGoldNumberLeft().getValue());

		GameScreen first = screen;
		phone.tap(502, 419);
		assertNotSame(first, phone.screen());
		screen = (GameScreen) phone.screen();
		assertTrue(phone.until(15, screen::isStarted));
		screen.getMinerRight().setScore(300);
		toResult();
		// Back at once, before the scores have flown: the gold saved keeps the score.
		phone.key(KeyEvent.KEYCODE_BACK);
		assertTrue(phone.screen() instanceof MainScreen);
		assertEquals(21000, prefs().getInt("playerGold", 0));
		startFromMenu();
		toResult();
		phone.frames(0.5f);
		phone.tap(295, 419);
		assertTrue(phone.screen() instanceof MainScreen);
	}

	/** Job 15: back before the round goes to the menu; in the round it pauses behind the exit dialog. */
	@Test
	public void backKeyInMatch() {
		phone = Phone.launch();
		assertTrue(phone.until(10, () -> phone.screen() instanceof MainScreen));
		phone.tap(406, 368);
		phone.frames(3);
		phone.key(KeyEvent.KEYCODE_BACK);
		assertTrue(phone.screen() instanceof MainScreen);

		startFromMenu();
		phone.key(KeyEvent.KEYCODE_BACK);
		float time = screen.getPlayTime();
		phone.frames(1);
		assertNotNull(onStage(ExitDialog.class));
		assertEquals(time, screen.getPlayTime(), 0);
		phone.tap(484, 334);
		assertNull(onStage(ExitDialog.class));
		phone.frames(0.5f);
		assertTrue(screen.getPlayTime() > time + 0.4f);

		phone.key(KeyEvent.KEYCODE_BACK);
		assertNotNull(onStage(ExitDialog.class));
		time = screen.getPlayTime();
		phone.key(KeyEvent.KEYCODE_BACK);
		assertNull(onStage(ExitDialog.class));
		phone.frames(0.5f);
		assertTrue(screen.getPlayTime() > time + 0.4f);

		phone.key(KeyEvent.KEYCODE_BACK);
		phone.frames(0.5f);
		phone.tap(312, 334);
		assertTrue(phone.screen() instanceof MainScreen);
	}

	/** Job 16: what leaving the app saves is read back at the next launch; the AI's target follows it. */
	@Test
	public void savedStateIsReadBackAndSetsTheAiTarget() {
		phone = Phone.launch();
		assertTrue(phone.until(10, () -> phone.screen() instanceof MainScreen));
		phone.tap(48, 44);
		GameConfig config = GameConfig.getInstance();
		config.setPlayerGold(12345);
		config.nextInnings();
		config.setNumTakeAll(3);
		config.setNumPauseOpponent(4);
		config.setWasGetExitAward(true);
		config.setWasGetTreasureAward(true);
		config.setWasGetGift(true);
		config.setFirstLaunch(false);
		phone.controller.pause().stop().destroy();

		startMatch();
		config = GameConfig.getInstance();
		assertEquals(12345, config.getPlayerGold());
		assertFalse(config.isAudioOpen());
		assertEquals(3, config.getNumTakeAll());
		assertEquals(4, config.getNumPauseOpponent());
		assertTrue(config.wasGetExitAward() && config.wasGetTreasureAward() && config.isWasGetGift() && !config.isFirstLaunch());
		// The match was made at innings 1, then started the second.
		assertEquals(2, config.getInnings());
		int target = (Integer) f(screen, "minerLeft.targetScore");
		assertTrue(target >= 1500 && target <= 2000);

		int[][] cases = {{2, 0, 2000, 2500}, {7, 3400, 3400, 3400}, {9, 1200, 1500, 1500}};
		for (int[] c : cases) {
			save("innings", c[0], "playerScoreMean", (float) c[1]);
			Phone.launch();
			target = GameConfig.getInstance().getAiTargetScore();
			assertTrue(c[0] + ": " + target, target >= c[2] && target <= c[3]);
		}
	}

	/** Job 17: the second innings' AI pauses the player at 10 s; the third shows pay points 6 and 7. */
	@Test
	public void laterInningsPauseThePlayerAndShowPayPoints() {
		save("innings", 1);
		startMatch();
		phone.until(10, () -> screen.getPlayTime() >= 9.9f);
		int pauses = sounds().getResourcePlaybacks(R.raw.prop_pause_opponent).size();
		phone.frames(0.2f);
		assertTrue(screen.getMinerRight().isPause());
		assertEquals(pauses + 1, sounds().getResourcePlaybacks(R.raw.prop_pause_opponent).size());
		phone.key(KeyEvent.KEYCODE_BACK);
		phone.frames(0.5f);
		phone.tap(312, 334);
		assertEquals(2, prefs().getInt("innings", 0));

		phone.tap(406, 368);
		screen = (GameScreen) phone.screen();
		assertTrue(phone.until(10, () -> payPoint() == 6));
		SelectInfo roll = (SelectInfo) f(screen, "readyMatchOpponent.info1");
		assertTrue((Boolean) f(roll, "isSelecting") && !(Boolean) f(roll, "isCountDown"));
		phone.frames(1);
		assertEquals(0f, (Float) f(roll, "countTime"), 0);
		cancelPay();
		// The roll starts over: the round begins 6.75 s + the 3.8 s countdown later.
		phone.frames(8);
		assertFalse(screen.isStarted());
		assertTrue(phone.until(4, screen::isStarted));
		assertEquals(3, GameConfig.getInstance().getInnings());
		toResult();
		assertTrue(phone.until(3, () -> payPoint() == 7));
		cancelPay();
		phone.tap(295, 419);
		assertTrue(phone.screen() instanceof MainScreen);
	}

	/** Runs on to the result dialog, with the clock moved to 59 s to keep full matches few. */
	private void toResult() {
		Object timer = f(screen, "timer");
		Phone.set(timer.getClass(), timer, "time", 59f);
		assertTrue(phone.until(5, () -> onStage(GameDialog.class) != null));
	}

	private void startMatch() {
		phone = Phone.launch();
		assertTrue(phone.until(10, () -> phone.screen() instanceof MainScreen));
		startFromMenu();
	}

	private void startFromMenu() {
		phone.tap(406, 368);
		screen = (GameScreen) phone.screen();
		assertTrue(phone.until(15, screen::isStarted));
	}

	/** The pay point of the pay dialog showing, or 0. */
	private static int payPoint() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog instanceof PayDialog && dialog.isShowing() ? (Integer) f(dialog, "payPoint") : 0;
	}

	private void cancelPay() {
		ShadowDialog.getLatestDialog().findViewById(R.id.pay_id_cancel).performClick();
		phone.frames(Phone.STEP);
	}

	private <T> T onStage(Class<T> type) {
		for (Actor actor : ((Group) f(screen.getStage(), "root")).getChildren()) {
			if (type.isInstance(actor)) {
				return type.cast(actor);
			}
		}
		return null;
	}

	private static ShadowSoundPool sounds() {
		return shadowOf((SoundPool) Phone.get(Audio.class, Gdx.audio, "soundPool"));
	}

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("GoldMiner", Context.MODE_PRIVATE);
	}

	/** Saves preferences as an earlier run would have: key, value pairs. */
	private static void save(Object... pairs) {
		SharedPreferences.Editor editor = prefs().edit();
		for (int i = 0; i < pairs.length; i += 2) {
			if (pairs[i + 1] instanceof Float) {
				editor.putFloat((String) pairs[i], (Float) pairs[i + 1]);
			} else {
				editor.putInt((String) pairs[i], (Integer) pairs[i + 1]);
			}
		}
		editor.commit();
	}

	/** Reads a dotted path of fields, each from the nearest class that declares it. */
	private static Object f(Object target, String path) {
		for (String name : path.split("\\.")) {
			Class<?> type = target.getClass();
			while (!declares(type, name)) {
				type = type.getSuperclass();
			}
			target = Phone.get(type, target, name);
		}
		return target;
	}

	private static boolean declares(Class<?> type, String name) {
		try {
			type.getDeclaredField(name);
			return true;
		} catch (NoSuchFieldException e) {
			return false;
		}
	}
}
