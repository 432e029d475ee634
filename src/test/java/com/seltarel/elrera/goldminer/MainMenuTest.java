/*
 * Plays the main menu through the Phone helper in a Robolectric-run activity. Each test launches
 * the game, waits for MainScreen, then taps stage coordinates or sends keys, and checks private
 * screen fields, Android dialogs, toasts and the saved preferences. The "GoldMiner" preferences
 * file and the GameConfig singleton carry state from one launch to the next within a test, so a
 * second launch sees what the first one saved.
 */
package com.seltarel.elrera.goldminer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;

import com.elrera.minigdx.audio.Music;
import com.elrera.minigdx.scenes.Actor;
import com.elrera.minigdx.scenes.Group;
import com.elrera.minigdx.scenes.Stage;
import com.elrera.minigdx.scenes.ui.Button;
import com.elrera.minigdx.utils.Array;
import com.seltarel.elrera.goldminer.actors.ui.AboutDialog;
import com.seltarel.elrera.goldminer.screens.BaseScreen;
import com.seltarel.elrera.goldminer.screens.GameScreen;
import com.seltarel.elrera.goldminer.screens.MainScreen;
import com.seltarel.elrera.goldminer.screens.SplashScreen;
import com.seltarel.pay.bobble.widget.PayDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 7's main-menu jobs, played through the phone. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	/** Launches and waits for the main menu. */
	static Phone menu() {
		Phone phone = Phone.launch();
		// Up to three seconds of frames are allowed for the splash to hand over to the menu; a
		// slower handover fails here rather than in the calling test.
		assertTrue(phone.until(3, () -> phone.screen() instanceof MainScreen));
		return phone;
	}

	static Music music(Phone phone) {
		return (Music) Phone.get(MainScreen.class, phone.screen(), "music");
	}

	static boolean checked(Phone phone) {
		// The music button is checked while music is off: one tap both stops the music and checks
		// it.
		Object button = Phone.get(MainScreen.class, phone.screen(), "btnMusic");
		return (Boolean) Phone.get(Button.class, button, "isChecked");
	}

	static SharedPreferences prefs(Phone phone) {
		// This is the same file the game reads at launch, so writing to it here stands in for an
		// earlier run.
		return phone.activity.getSharedPreferences("GoldMiner", Context.MODE_PRIVATE);
	}

	@Test
	public void launchShowsSplashThenMenuWithMusic() {
		Phone phone = Phone.launch();
		assertTrue(phone.screen() instanceof SplashScreen);
		Actor logo = (Actor) Phone.get(SplashScreen.class, phone.screen(), "logo");
		assertNotNull(logo.getStage());
		// The logo must already be on the stage and centred at x = 400, within half a unit, in the
		// first frame.
		assertEquals(400, logo.getCenterX(), 0.5f);
		// Still on the splash after 1.9 s and on the menu within 0.3 s more, so the handover falls
		// between 1.9 and 2.2 s.
		phone.frames(1.9f);
		assertTrue(phone.screen() instanceof SplashScreen);
		assertTrue(phone.until(0.3f, () -> phone.screen() instanceof MainScreen));
		assertTrue(music(phone).isPlaying());
		// 15000 is the gold a first launch starts with, before any save exists.
		assertEquals(15000, GameConfig.getInstance().getPlayerGold());
	}

	@Test
	public void musicButtonTogglesAudioAndTheChoiceIsKept() {
		Phone phone = menu();
		phone.tap(48, 44);
		assertFalse(music(phone).isPlaying());
		assertTrue(checked(phone));
		phone.tap(48, 44);
		assertTrue(music(phone).isPlaying());
		assertFalse(checked(phone));
		// A third tap leaves the music off, so the value saved on leaving is false.
		phone.tap(48, 44);
		phone.tap(406, 368); // start: leaves the menu
		assertTrue(phone.screen() instanceof GameScreen);
		// The default of true makes a missing key fail, so this proves that leaving the menu wrote
		// false.
		assertFalse(prefs(phone).getBoolean("isAudioOpen", true));

		// A second launch in the same test reads the saved choice back into GameConfig, the music
		// and the button.
		Phone next = menu();
		assertFalse(GameConfig.getInstance().isAudioOpen());
		assertFalse(music(next).isPlaying());
		assertTrue(checked(next));
	}

	@Test
	public void giftOpensPayPointOneThenOnlyTheLimitAlert() {
		Phone phone = menu();
		phone.tap(37, 441);
		PayDialog pay = (PayDialog) ShadowDialog.getLatestDialog();
		assertTrue(pay.isShowing());
		assertEquals(1, Phone.get(PayDialog.class, pay, "payPoint"));
		// The grey backdrop is attached to the menu's own stage while the pay dialog shows.
		assertSame(stage(phone), grey(phone).getStage());

		// Marking the gift as taken and relaunching takes the other branch: an alert appears and
		// no grey backdrop is attached.
		prefs(phone).edit().putBoolean("wasGetGift", true).commit();
		Phone next = menu();
		next.tap(37, 441);
		// The alert appears only after one more step.
		next.frames(Phone.STEP);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals("每位玩家限购1次，您的次数已用尽", shadowOf(alert).getMessage().toString());
		assertNull(grey(next).getStage());
	}

	static Actor grey(Phone phone) {
		return (Actor) Phone.get(BaseScreen.class, phone.screen(), "bgGrey");
	}

	static Stage stage(Phone phone) {
		return ((BaseScreen) phone.screen()).getStage();
	}

	@Test
	public void aboutDialogScalesInAndCloses() {
		Phone phone = menu();
		phone.tap(756, 352);
		Array<Actor> actors = ((Group) Phone.get(Stage.class, stage(phone), "root")).getChildren();
		// The dialog just opened is taken as the last child of the stage root, because new actors
		// are appended.
		AboutDialog about = (AboutDialog) actors.get(actors.size - 1);
		assertTrue(about.group.getScaleX() < 0.5f);
		phone.frames(0.5f);
		// The scale starts below 0.5 and reaches 1, within 0.001, after half a second.
		assertEquals(1, about.group.getScaleX(), 1e-3f);
		phone.tap(546, 56);
		assertNull(about.getStage());
	}

	@Test
	public void moreCallsTheMoreGamesPage() {
		Phone phone = menu();
		phone.tap(756, 440);
		assertEquals("更多游戏", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backAsksToExitCancelKeepsMenuConfirmFinishesAndSaves() {
		Phone phone = menu();
		phone.key(KeyEvent.KEYCODE_BACK);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling the main looper runs the click's posted work before the activity is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(phone.activity.isFinishing());
		phone.frames(0.1f);
		assertTrue(phone.screen() instanceof MainScreen);

		// The gold is changed before confirming, so the saved 123 can only come from the save on
		// exit.
		GameConfig.getInstance().setPlayerGold(123);
		phone.key(KeyEvent.KEYCODE_BACK);
		AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
		second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(phone.activity.isFinishing());
		// Stopping and destroying the activity is what writes the preferences read below.
		phone.controller.pause().stop().destroy();
		assertEquals(123, prefs(phone).getInt("playerGold", 0));
	}
}
