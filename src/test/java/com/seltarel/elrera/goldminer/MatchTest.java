/*
 * Plays a full match from the main menu's Start button, driving the GameScreen frame by frame
 * through the Phone helper. Every test starts with start or play, which set the phone and screen
 * fields that all the other helpers read. Private game state is reached through f, a reflective
 * path reader, so the tests can assert on hooks, HUD numbers, timers and props without accessors.
 * The helpers also reshape the field (castOnto), wait out running props (settle) and handle pay
 * dialogs (payDialog, cancel), so each test can set up its case deterministically before checking
 * costs, scores, pauses and pay points.
 */
package com.seltarel.elrera.goldminer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.SoundPool;
import android.os.Looper;

import com.elrera.minigdx.Gdx;
import com.elrera.minigdx.audio.Audio;
import com.elrera.minigdx.graphics.TextureRegion;
import com.elrera.minigdx.math.Rectangle;
import com.elrera.minigdx.scenes.Actor;
import com.elrera.minigdx.scenes.Group;
import com.elrera.minigdx.scenes.ui.FloatingNumber;
import com.elrera.minigdx.scenes.ui.Image;
import com.elrera.minigdx.scenes.ui.StaticNumber;
import com.elrera.minigdx.utils.Array;
import com.jq.cqkg.R;
import com.seltarel.elrera.goldminer.actors.CapturableObject;
import com.seltarel.elrera.goldminer.actors.CapturableObject.ObjectType;
import com.seltarel.elrera.goldminer.actors.CapturableObjectHolder;
import com.seltarel.elrera.goldminer.actors.Controler;
import com.seltarel.elrera.goldminer.actors.Hook;
import com.seltarel.elrera.goldminer.actors.Hook.HookState;
import com.seltarel.elrera.goldminer.actors.Miner;
import com.seltarel.elrera.goldminer.actors.prop.TakeAllObjects;
import com.seltarel.elrera.goldminer.actors.ui.Bubble;
import com.seltarel.elrera.goldminer.actors.ui.PropButton;
import com.seltarel.elrera.goldminer.actors.ui.StatusGain;
import com.seltarel.elrera.goldminer.screens.GameScreen;
import com.seltarel.elrera.goldminer.screens.MainScreen;
import com.seltarel.elrera.goldminer.utils.CapturableObjectFactory;
import com.seltarel.elrera.goldminer.utils.HookFactory;
import com.seltarel.pay.bobble.widget.PayDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Issue 7, jobs 7 to 12: the match, played through the phone from the main menu's Start button. */
@RunWith(RobolectricTestRunner.class)
public class MatchTest {
	/**
	 * Set by start and reused by every helper; each test launches its own phone.
	 */
	private Phone phone;
	private GameScreen screen;

	/** A private field, or a dotted path of them, found up the class chain. */
	static Object f(Object target, String path) {
		for (String name : path.split("\\.")) {
			Field field = null;
			for (Class<?> c = target.getClass(); field == null; c = c.getSuperclass()) {
				try {
					field = c.getDeclaredField(name);
				} catch (NoSuchFieldException e) {
					if (c == Object.class) throw new AssertionError(name);
				}
			}
			// setAccessible lets private and protected fields be read without accessors.
			field.setAccessible(true);
			try {
				target = field.get(target);
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		return target;
	}

	/** Launches, waits for the main menu and taps Start. */
	private void start() {
		phone = Phone.launch();
		assertTrue(phone.until(5, () -> phone.screen() instanceof MainScreen));
		// (406, 368) is the Start button; the screen must switch in the same frame.
		phone.tap(406, 368);
		assertTrue(phone.screen() instanceof GameScreen);
		screen = (GameScreen) phone.screen();
	}

	private void play() {
		start();
		// Twenty seconds covers the opponent roll, the sign-in and the 3-2-1 countdown.
		assertTrue(phone.until(20, screen::isStarted));
	}

	private int number(String path) {
		return ((StaticNumber) f(screen, path)).getValue();
	}

	private boolean paused() {
		// True while the match timer is stopped, as it is behind a pay dialog.
		return (Boolean) f(screen, "timer.isPaused");
	}

	private List<Actor> stageActors() {
		// The children are copied into a list, so callers can stream them or remove actors while
		// iterating.
		return list(((Group) f(screen.getStage(), "root")).getChildren());
	}

	private static List<Actor> list(Array<Actor> actors) {
		List<Actor> list = new ArrayList<>();
		for (Actor a : actors) list.add(a);
		return list;
	}

	/** An object from the game's own factory, drawn until it is of the kind wanted. */
	private CapturableObject draw(Predicate<CapturableObject> kind) {
		CapturableObject obj;
		do {
			// The loop draws until the predicate matches, so it only ends if the factory can
			// produce that kind.
			obj = CapturableObjectFactory.randomGet(screen.getRes());
		} while (!kind.test(obj));
		return obj;
	}

	/**
	 * In the round's first frame, when the player's hook hangs straight down and the AI's is still
	 * at its boat, puts obj just past the end of the player's rope with nothing else in the way
	 * (nine other objects stay in the field, no props, so the AI cannot stop the pull) and taps
	 * the field to cast.
	 */
	private void castOnto(CapturableObject obj) {
		Hook hook = screen.getHookRight();
		// Preconditions: the hook is swinging and points straight down at PI/2, which holds only
		// in the round's first frame.
		assertEquals(HookState.Swinging, hook.getState());
		assertEquals((float) (Math.PI / 2), hook.getAngle(), 0);
		// The object's centre is placed 10 units beyond the rope's reach, straight below the hook.
		obj.setCenter(hook.getX(), hook.getY() + HookFactory.HEIGHT + 10);
		obj.update();
		// The way is a strip 90 units wide, centred on the hook, running from the hook to 10 units
		// below the object.
		Rectangle way = new Rectangle(hook.getX() - 45, hook.getY(), 90, obj.getBottom() - hook.getY() + 10);
		CapturableObjectHolder holder = screen.getObjsHolder();
		Rectangle bounds = new Rectangle();
		for (Actor child : list(holder.getChildren())) {
			child.getBounds(bounds);
			// Anything in the way goes, and so does every child that is not a Mine, which clears
			// props from the field.
			if (bounds.overlaps(way) || ((CapturableObject) child).getType() != ObjectType.Mine) child.remove();
		}
		while (holder.getChildren().size > 9) holder.getChildren().get(0).remove();
		holder.addActor(obj);
		// (20, 470) is a tap on the field, which casts the player's hook.
		phone.tap(20, 470);
	}

	/**
	 * Waits out a prop running (the AI may catch one from the field): its banner covers the buttons,
	 * and a take-all swept with the field shows its own after the first one's score has landed.
	 */
	private void settle() {
		Bitmap banner = screen.getRes().getBitmap(R.drawable.prop_effect_bg);
		// The banner is found by comparing bitmap identity with the prop effect background; up to
		// 20 s is allowed for it and for both props to end.
		assertTrue(phone.until(20, () -> !screen.isUsingTakeAllObjects() && !screen.isUsingPauseOpponent()
				&& stageActors().stream().noneMatch(a -> a instanceof Image
						&& ((TextureRegion) f(a, "region")).getTexture().getBitmap() == banner)));
	}

	private PayDialog payDialog(int point) {
		PayDialog dialog = (PayDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(point, f(dialog, "payPoint"));
		// A showing pay dialog must also pause the match timer and attach the grey backdrop.
		assertTrue(paused() && f(screen, "bgGrey.parent") != null);
		return dialog;
	}

	/** Cancels a pay dialog; its -3 reaches the game on the next frame. */
	private void cancel(PayDialog dialog) {
		dialog.findViewById(R.id.pay_id_cancel).performClick();
		// Idling the looper delivers the click's result, and the frame step after it lets the game
		// act on it.
		shadowOf(Looper.getMainLooper()).idle();
		phone.frames(Phone.STEP);
		assertFalse(dialog.isShowing());
	}

	@Test // job 7
	public void startOpensMatchIntroCountdownAndRound() {
		start();
		Object intro = f(screen, "readyMatchOpponent");
		assertTrue(((Actor) f(intro, "vsV")).getStage() != null);
		assertEquals("自己", f(intro, "info2.nickname"));
		// The roll shows all five opponents, then the sign-in fades in, then 3-2-1-begin.
		Set<Object> rolled = new HashSet<>();
		// One-element arrays let the per-frame lambda update values captured from outside it.
		float[] signAlpha = {0};
		List<String> gone = new ArrayList<>();
		Set<String> seen = new HashSet<>();
		Set<Integer> clock = new HashSet<>();
		String[] counts = {"countThree1", "countTwo1", "countOne1", "countBegin1"};
		Object ready = f(screen, "readyStartGame");
		assertTrue(phone.until(20, () -> {
			if (f(intro, "info1") != null) rolled.add(f(intro, "info1.nickname"));
			Object sign = f(screen, "startMatchOpponent.signSuccess");
			if (sign != null) signAlpha[0] = Math.max(signAlpha[0], ((Actor) sign).getColor().a);
			for (String c : counts) {
				if (f(ready, c) != null) seen.add(c);
				else if (seen.contains(c) && !gone.contains(c)) gone.add(c);
			}
			if (f(screen, "hud.clock") != null) clock.add(number("hud.clock.number"));
			return screen.isStarted();
		}));
		Set<Object> five = new HashSet<>();
		for (int i = 0; i < 5; i++) five.add(screen.getInfoData(i).nickname);
		assertTrue(rolled.remove("???")); // the unknown face before the roll
		assertEquals(five, rolled);
		assertTrue(signAlpha[0] > 0.9f); // faded in
		assertEquals(Arrays.asList(counts), gone);

		Miner left = screen.getMinerLeft(), right = screen.getMinerRight();
		clock.add(number("hud.clock.number"));
		// The clock showed only 60 and 59 from the start to the round's first frame.
		assertEquals(new HashSet<>(Arrays.asList(60, 59)), clock);
		// The result field is the index of the rolled opponent, who must become the left miner.
		int index = (Integer) f(ready, "result");
		assertEquals(left.getNickname(), screen.getInfoData(index).nickname);
		assertEquals(left.getNickname(), f(screen, "hud.statusMainLeft.nickname.text"));
		assertEquals("自己", f(screen, "hud.statusMainRight.nickname.text"));
		assertTrue(f(screen, "hud.statusMainLeft.photo.region") == screen.getInfoData(index).smallPhoto);
		assertTrue(f(screen, "hud.statusMainRight.photo.region") == screen.getSelfInfoData().smallPhoto);
		// Gold at start: 18000 for the opponent and 15000 for the player.
		assertEquals(18000, number("hud.statusMainLeft.goldNumber"));
		assertEquals(15000, number("hud.statusMainRight.goldNumber"));
		assertTrue(screen.getGoldNumberLeft().isVisible() && screen.getGoldNumberRight().isVisible());
		for (Miner miner : new Miner[] {left, right}) { // both hooks swing
			float angle = miner.getHook().getAngle();
			assertTrue(phone.until(1, () -> miner.getHook().getState() == HookState.Swinging
					&& miner.getHook().getAngle() != angle));
		}
		// Runs to 2.5 s of play: 60 - 2.5 = 57.5, shown as 57.
		phone.frames(2.5f - screen.getPlayTime());
		assertEquals(57, number("hud.clock.number"));
	}

	@Test // job 8
	public void castTakesCostAndCatchScoresThroughThePanel() {
		play();
		// The AI is paused so its casts cannot disturb the player's catch.
		screen.getMinerLeft().pause();
		Miner me = screen.getMinerRight();
		Hook hook = me.getHook();
		assertEquals(2, hook.getLv());
		CapturableObject gold = draw(o -> o.getOriginType() == null && o.getPrice() > 0);
		List<Miner> casts = new ArrayList<>();
		((Controler) f(screen, "controler")).setPlayerCastListener(casts::add);
		castOnto(gold);
		assertEquals(Arrays.asList(me), casts);
		// A level-2 cast costs 150: 15000 becomes 14850.
		assertEquals(15000 - 150, me.getGold());
		// While the hook is out, a second tap charges nothing.
		phone.tap(20, 470); // no second cast while the first is out
		assertEquals(15000 - 150, me.getGold());
		assertEquals(15000 - 150, number("hud.statusMainRight.goldNumber"));
		assertTrue(f(hook, "draggedObject") == gold);
		// the field dropped below ten, so the waiting objects come in at once
		assertEquals(CapturableObjectHolder.MAX_OBJS, screen.getObjsHolder().getChildren().size);
		FloatingNumber[] floating = {null};
		assertTrue(phone.until(10, () -> {
			for (Actor a : stageActors()) if (a instanceof FloatingNumber) floating[0] = (FloatingNumber) a;
			return floating[0] != null;
		}));
		assertEquals(HookState.Swinging, hook.getState());
		assertTrue(gold.getStage() == null);
		assertEquals(gold.getPrice(), floating[0].getValue());
		// The score only rises once the floating number lands on the gain panel, within 1 unit of
		// its centre.
		assertEquals(0, me.getScore());
		assertTrue(phone.until(1, () -> floating[0].getStage() == null));
		StatusGain panel = (StatusGain) f(screen, "hud.statusGainRight");
		assertEquals(panel.getScoreNumberCenterX(), floating[0].getCenterX(), 1);
		assertEquals(panel.getScoreNumberCenterY(), floating[0].getCenterY(), 1);
		assertEquals(gold.getPrice(), me.getScore());
		assertEquals(gold.getPrice(), number("hud.statusGainRight.scoreNumber"));
		// (30, 140) lies above the field, so the tap casts nothing.
		phone.tap(30, 140); // above the field
		assertEquals(15000 - 150, me.getGold());
	}

	@Test // job 9
	public void aiBoatCastsAndScoresByItself() {
		// Saved innings and score mean set the AI's aim before the match starts.
		RuntimeEnvironment.getApplication().getSharedPreferences("GoldMiner", Context.MODE_PRIVATE).edit()
				.putInt("innings", 5).putFloat("playerScoreMean", 4600).commit();
		play();
		Miner ai = screen.getMinerLeft();
		// Aiming at 4500 or more, it takes the object of most weight: here the only one.
		CapturableObjectHolder holder = screen.getObjsHolder();
		// With spawning stopped and the field cleared, the object placed at (300, 300) is the only
		// possible target.
		holder.stopSpawn();
		holder.clear();
		CapturableObject only = draw(o -> o.getOriginType() == null && o.getPrice() > 0);
		only.setPosition(300, 300);
		only.update();
		holder.addActor(only);
		int[] gold = {ai.getGold()}; // before the frame that makes it the target, in which a cast may come
		phone.frames(Phone.STEP);
		assertTrue(f(ai, "target") == only);
		// Spawning resumes once the target is fixed.
		holder.startSpawn();
		boolean[] cast = {false};
		assertTrue(phone.until(40, () -> {
			if (!cast[0] && !ai.getHook().isCanChange()) { // out, perhaps caught in the same frame
				cast[0] = true;
				// The cast is charged once: the gold read on the previous frame, minus the cost
				// per cast.
				assertEquals(gold[0] - ai.getHook().getCostPerCast(), ai.getGold());
			}
			// The gold is refreshed every frame, so each comparison is with the frame just before.
			gold[0] = ai.getGold();
			return ai.getScore() > 0;
		}));
		assertTrue(cast[0]);
		// One more step lets the HUD numbers catch up with the AI's score and gold.
		phone.frames(Phone.STEP);
		assertEquals(ai.getScore(), number("hud.statusGainLeft.scoreNumber"));
		assertEquals(ai.getGold(), number("hud.statusMainLeft.goldNumber"));
		assertEquals(0, screen.getMinerRight().getScore());
	}

	@Test // job 10
	public void upgradeAndDowngradeChangeTheHookThenItUpgradesByItself() {
		play();
		Miner me = screen.getMinerRight();
		Hook hook = me.getHook();
		phone.frames(0.5f); // the star effect of "begin" covers the buttons until then
		settle();
		// (600, 160) upgrades the hook to level 3: cost 200, speed 210.
		phone.tap(600, 160);
		assertEquals(3, hook.getLv());
		assertEquals(200, hook.getCostPerCast());
		assertEquals(210, hook.getCastSpeed(), 0);
		assertEquals(200, ((StaticNumber) f(me, "costNumber")).getValue());
		// Two taps on (400, 160) take it down to level 1: cost 100, speed 140.
		phone.tap(400, 160);
		phone.tap(400, 160);
		assertEquals(1, hook.getLv());
		assertEquals(100, hook.getCostPerCast());
		assertEquals(140, hook.getCastSpeed(), 0);
		assertEquals(15000, me.getGold()); // the taps cast nothing
		phone.frames(9);
		assertEquals(1, hook.getLv());
		// After the 9 s, the hook stays at level 1 and then rises to level 2 by itself within 7 s
		// more, showing the level-2 tip image.
		assertTrue(phone.until(7, () -> hook.getLv() == 2));
		Bitmap tip = screen.getRes().getBitmap(R.drawable.upgrade_tip_2);
		boolean shown = false;
		for (Actor a : stageActors())
			if (a instanceof Image && ((TextureRegion) f(a, "region")).getTexture().getBitmap() == tip) shown = true;
		assertTrue(shown);
	}

	@Test // job 11
	public void propButtonsSpendSavedUsesThenOpenTheirPayPoints() {
		// One saved use of each prop.
		RuntimeEnvironment.getApplication().getSharedPreferences("GoldMiner", Context.MODE_PRIVATE).edit()
				.putInt("numPauseOpponent", 1).putInt("numTakeAll", 1).commit();
		play();
		Miner ai = screen.getMinerLeft(), me = screen.getMinerRight();
		GameConfig config = screen.getConfig();
		assertEquals(1, ((PropButton) f(screen, "hud.btnPauseOpponent")).getValue());
		// (760, 190) is the pause-opponent button; the saved count drops at once, while the button
		// shows 0 only after a frame.
		phone.tap(760, 190);
		assertTrue(ai.isPause());
		assertEquals(0, config.getNumPauseOpponent());
		phone.frames(1);
		assertEquals(0, ((PropButton) f(screen, "hud.btnPauseOpponent")).getValue());
		float angle = ai.getHook().getAngle();
		// After 4.5 s the AI is still paused with its hook frozen, and it resumes within 0.6 s
		// more.
		phone.frames(3.5f);
		assertTrue(ai.isPause());
		assertEquals(angle, ai.getHook().getAngle(), 0);
		assertTrue(phone.until(0.6f, () -> ai.getHook().getState() != HookState.Stop)); // swings, or casts at once
		assertFalse(ai.isPause());

		settle();
		int sum = 0, score = me.getScore();
		// (760, 294) is take-all; the field is snapshotted after the tap and its prices summed.
		phone.tap(760, 294);
		List<Actor> field = list(screen.getObjsHolder().getChildren()); // swept: one the AI hooked in the tap has left
		for (Actor a : field) sum += ((CapturableObject) a).getPrice();
		assertEquals(0, config.getNumTakeAll());
		for (Actor a : field) assertFalse(((CapturableObject) a).isCanCatch());
		phone.frames(1.45f);
		for (Actor a : field) {
			// After 1.45 s every swept object sits within 10 units of the player's gold pile.
			assertEquals(me.getGoldPileStageCenterX(), a.getCenterX(), 10);
			assertEquals(me.getGoldPileStageCenterY(), a.getCenterY(), 10);
		}
		assertTrue(phone.until(5, () -> !screen.isUsingTakeAllObjects()));
		assertEquals(score + sum, me.getScore());
		for (Actor a : field) assertFalse(screen.getObjsHolder().getChildren().contains(a, true));

		settle();
		phone.tap(760, 190);
		// With no uses left, the pause button opens pay point 3, and cancelling it leaves the
		// count at 0.
		cancel(payDialog(3));
		assertEquals(0, config.getNumPauseOpponent());
		settle();
		phone.tap(760, 294);
		// The take-all button with no uses left opens pay point 8.
		payDialog(8);
	}

	@Test // job 11
	public void fieldPropsActLikeTheButtonsAndRandomObjectsBecomeOthers() {
		play();
		Miner ai = screen.getMinerLeft(), me = screen.getMinerRight();
		CapturableObject random = draw(o -> o.getOriginType() == ObjectType.RandomObject);
		// A random object has already become another type when it is created.
		assertTrue(random.getType() != ObjectType.RandomObject);
		CapturableObject pause = draw(o -> o.getOriginType() == ObjectType.RandomObject
				&& o.getType() == ObjectType.Prop_PauseOpponent);
		castOnto(pause);
		assertTrue(phone.until(5, ai::isPause));
		assertFalse(me.isPause());
		assertEquals(HookState.Swinging, me.getHook().getState());

		settle();
		// A take-all prop in the field is swept along with it and fires a second sweep, so the
		// sound plays twice.
		screen.getObjsHolder().addActor(draw(o -> o.getType() == ObjectType.Prop_TakeAllObjects));
		int sweeps = sweeps();
		Phone.set(ai.getClass(), ai, "gainMean", 1000);
		new TakeAllObjects(screen, me);
		phone.frames(2);
		assertEquals(sweeps + 2, sweeps());

		Bubble bubble = (Bubble) f(screen, "hud.btnTakeAllObjects.bubble");
		bubble.setFree(true);
		bubble.act(1.3f);
		// A free bubble shrinks as it acts; setting it not free restores scale 1 at once.
		assertTrue(bubble.getScaleX() < 1);
		bubble.setFree(false);
		assertEquals(1, bubble.getScaleX(), 0);
	}

	private static int sweeps() {
		// The number of times the take-all sound has played.
		return shadowOf((SoundPool) Phone.get(Audio.class, Gdx.audio, "soundPool")).getResourcePlaybacks(R.raw.prop_take_all).size();
	}

	@Test // job 12
	public void rechargePausesTheMatchUntilThePayResult() {
		play();
		Miner me = screen.getMinerRight();
		// (695, 27) opens recharge at pay point 2.
		phone.tap(695, 27);
		PayDialog dialog = payDialog(2);
		float time = screen.getPlayTime(), angle = me.getHook().getAngle();
		phone.frames(1);
		// The play time and the hook angle stay frozen for a full second behind the dialog.
		assertEquals(time, screen.getPlayTime(), 0);
		assertEquals(angle, me.getHook().getAngle(), 0);
		cancel(dialog);
		assertFalse(paused());
		assertTrue(f(screen, "bgGrey.parent") == null);
		phone.frames(1);
		assertTrue(screen.getPlayTime() > time + 0.9f);
		// Cancelling charges nothing: the gold stays 15000.
		assertEquals(15000, me.getGold());
	}
}
