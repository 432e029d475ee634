package cn.cmgame.sdk;

import android.app.Activity;

import com.elrera.minigdx.Gdx;
import com.seltarel.elrera.pay.GamePayListener;
import com.seltarel.elrera.pay.PAY;
import com.seltarel.pay.bobble.plugin.gamebasic.GameBasicPayImpl;
import com.seltarel.pay.bobble.widget.MarkClickOkInterface;
import com.seltarel.pay.bobble.widget.PayDialog;
import com.tallbigup.buffett.Buffett;
import com.tallbigup.buffett.OrderResultInfo;
import com.tallbigup.buffett.PayCallback;

/**
 * The game's pay entry: opens PayDialog for a pay point on the UI thread and hands the dialog's
 * result to the game's listener on the game thread.
 */
public class CmgameApplication {
	private static final String TAG = "CmgameApplication";
	private static final CmgameApplication instance = new CmgameApplication();

	private final Buffett buffett = new Buffett(new GameBasicPayImpl());
	private int sequence;

	public static CmgameApplication getInstance() {
		return instance;
	}

	/**
	 * Called on the game thread. Each request gets the next sequence and an order id from it.
	 */
	public void pay(final Activity activity, final PAY pay, final GamePayListener listener) {
		final String seq = String.valueOf(++sequence);
		final String orderId = System.currentTimeMillis() + "-" + seq;
		final MarkClickOkInterface markClickOk = new MarkClickOkInterface() {
			@Override
			public void clickOk() {
				Gdx.app.log(TAG, "order " + orderId + " confirmed for pay point " + pay.getType());
			}
		};
		final PayCallback callback = new PayCallback() {
			@Override
			public void result(final OrderResultInfo result) {
				Gdx.app.log(TAG, "order " + orderId + ": " + result);
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						listener.result(result);
					}
				});
			}
		};
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				PayDialog dialog = new PayDialog(activity, buffett, pay.getType(), seq, orderId, markClickOk, callback);
				// Only the dialog's own buttons and the back key end it, so a result always comes.
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}
		});
	}
}
