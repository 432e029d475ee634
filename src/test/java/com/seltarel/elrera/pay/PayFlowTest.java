/*
 * Drives the main menu's gift button through its pay dialog and checks what each answer does to
 * the game. menu launches and waits for MainScreen, and openGift taps the gift and asserts a newly
 * shown PayDialog for point 1 with the menu greyed. An answer is posted to the Application's
 * runnables list; pendingOrder reads its OrderResultInfo out of that single runnable, so a test
 * can check or change it before the next frame runs the game's listener. The last test builds
 * orders and dialogs for other points directly on a plain Activity.
 */
package com.seltarel.elrera.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;

import com.elrera.minigdx.Application;
import com.elrera.minigdx.scenes.ui.Image;
import com.jq.cqkg.R;
import com.seltarel.elrera.goldminer.GameConfig;
import com.seltarel.elrera.goldminer.Phone;
import com.seltarel.elrera.goldminer.screens.BaseScreen;
import com.seltarel.elrera.goldminer.screens.MainScreen;
import com.seltarel.pay.bobble.widget.PayDialog;
import com.tallbigup.buffett.OrderInfo;
import com.tallbigup.buffett.OrderResultInfo;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The pay flow from the main menu's gift button: PayDialog, its answers, what reaches the game. */
@RunWith(RobolectricTestRunner.class)
public class PayFlowTest {
	/**
	 * The gift button's centre: top-left (4, 407) plus half of 67x69 gives (37.5, 441.5).
	 */
	private static final float GIFT_X = 4 + 67 / 2f, GIFT_Y = 407 + 69 / 2f;

	/**
	 * Set by menu; the helpers below use it, so menu must run first in each test.
	 */
	private Phone phone;

	private MainScreen menu() {
		phone = Phone.launch();
		assertTrue(phone.until(5, () -> phone.screen() instanceof MainScreen));
		phone.frames(1);
		return (MainScreen) phone.screen();
	}

	private PayDialog openGift(MainScreen menu) {
		// Compared by identity so an earlier dialog still on record cannot pass for the new one.
		Dialog before = ShadowDialog.getLatestDialog();
		phone.tap(GIFT_X, GIFT_Y);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotSame(before, dialog);
		assertTrue(dialog instanceof PayDialog && dialog.isShowing());
		// Compared as boxed Integers, so the field must hold exactly 1.
		assertEquals(1, Phone.get(PayDialog.class, dialog, "payPoint"));
		assertTrue(greyShown(menu));
		return (PayDialog) dialog;
	}

	private static boolean greyShown(BaseScreen screen) {
		// The grey image counts as shown only while it is attached to the screen's own stage.
		return ((Image) Phone.get(BaseScreen.class, screen, "bgGrey")).getStage() == screen.getStage();
	}

	/** The result waiting on the game thread for the game's listener (posted, not yet run). */
	private OrderResultInfo pendingOrder() throws Exception {
		@SuppressWarnings("unchecked")
		List<Runnable> posted = (List<Runnable>) Phone.get(Application.class, phone.activity, "runnables");
		// Exactly one posted runnable, so a duplicate or missing answer fails here.
		assertEquals(1, posted.size());
		// The result is found by type among the runnable's own fields, whatever they are named.
		for (Field field : posted.get(0).getClass().getDeclaredFields()) {
			if (field.getType() == OrderResultInfo.class) {
				field.setAccessible(true);
				return (OrderResultInfo) field.get(posted.get(0));
			}
		}
		throw new AssertionError("no result posted");
	}

	/** The answer is posted; the next frame's listener takes the grey layer away and grants nothing. */
	private void expectResult(MainScreen menu, PayDialog dialog, int code, int gold) throws Exception {
		// The dialog closes at once, while its answer still waits for the game thread.
		assertFalse(dialog.isShowing());
		assertEquals(code, pendingOrder().getResultCode());
		assertTrue("the listener runs on the game thread, not at once", greyShown(menu));
		phone.frames(Phone.STEP);
		assertFalse(greyShown(menu));
		// Gold unchanged and the gift flag unset: an unpaid answer grants nothing.
		assertEquals(gold, GameConfig.getInstance().getPlayerGold());
		assertFalse(GameConfig.getInstance().isWasGetGift());
	}

	@Test
	public void giftDialogAnswersReachTheGameAndUnpaidGrantsNothing() throws Exception {
		MainScreen menu = menu();
		int gold = GameConfig.getInstance().getPlayerGold();

		PayDialog dialog = openGift(menu);
		dialog.findViewById(R.id.pay_id_cancel).performClick();
		// Cancel, close and the back key all answer -3.
		expectResult(menu, dialog, -3, gold);

		dialog = openGift(menu);
		dialog.findViewById(R.id.pay_id_close).performClick();
		expectResult(menu, dialog, -3, gold);

		dialog = openGift(menu);
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Runs the main looper so the back key's dismissal and its answer happen before the
		// checks.
		shadowOf(Looper.getMainLooper()).idle();
		expectResult(menu, dialog, -3, gold);

		// Confirm: Buffett hands the order to GameBasicPayImpl, which asks the billing SDK for
		// point 1's tool; the SDK answers unpaid.
		dialog = openGift(menu);
		// Cleared so logged sees only what this confirm writes.
		ShadowLog.clear();
		dialog.findViewById(R.id.pay_id_confirm).performClick();
		assertTrue(logged("Buffett", "gamebasic pays"));
		assertTrue(logged("EgamePay", "toolsAlias=TOOL7"));
		// Code 1 is the unpaid answer, and the menu stays on screen.
		expectResult(menu, dialog, 1, gold);
		assertSame(menu, phone.screen());
	}

	private static boolean logged(String tag, String text) {
		// Matches a substring of any message logged under the tag.
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
	}

	@Test
	public void aPaidGiftGrantsGoldOnceAndThenOnlyTheLimitShows() throws Exception {
		MainScreen menu = menu();
		int gold = GameConfig.getInstance().getPlayerGold();
		openGift(menu).findViewById(R.id.pay_id_confirm).performClick();
		// Billing here only answers unpaid; the test alone turns the waiting answer into paid.
		pendingOrder().setResultCode(0);
		// The next frame runs the listener with code 0, adding 1000 gold and setting the gift
		// flag.
		phone.frames(Phone.STEP);
		assertEquals(gold + 1000, GameConfig.getInstance().getPlayerGold());
		assertTrue(GameConfig.getInstance().isWasGetGift());

		// With the flag set, a second tap shows an alert with the limit message instead of a pay
		// dialog, and leaves the menu ungreyed.
		phone.tap(GIFT_X, GIFT_Y);
		phone.frames(Phone.STEP);
		assertEquals("每位玩家限购1次，您的次数已用尽", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(ShadowDialog.getLatestDialog() instanceof PayDialog);
		assertFalse(greyShown(menu));
	}

	@Test
	public void ordersAndDialogRulesPerPayPoint() {
		OrderInfo order = BobblePayInfo.getInstance().getOrderInfo(2, "7", "o-7");
		assertEquals(2, order.getPayPointNum());
		assertEquals(PAY.PayGold2.getMoney(), order.getPrice());
		// An unknown point 42 still yields an order, priced 0.
		assertEquals(0, BobblePayInfo.getInstance().getOrderInfo(42, "8", "o-8").getPrice());

		android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
		// Point 4 costs nothing: confirm reports paid (0) without Buffett or the mark (both null
		// here, so reaching them would throw).
		int[] code = {-99};
		// -99 marks a listener that never ran; the array lets the lambda write the code.
		PayDialog free = new PayDialog(activity, null, 4, "1", "o", null, result -> code[0] = result.getResultCode());
		free.show();
		free.findViewById(R.id.pay_id_confirm).performClick();
		assertEquals(0, code[0]);
		assertFalse(free.isShowing());
		// Point 10 is a pay point without artwork: its dialog cannot be built.
		PayDialog unknown = new PayDialog(activity, null, 10, "1", "o", null, result -> { });
		// Building the dialog succeeds; only show throws.
		assertThrows(IllegalArgumentException.class, unknown::show);
	}
}
