package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the egame billing SDK (cn.egame.terminal.paysdk), which no registry serves. There
 * is no billing service behind it, so every request is answered unpaid through payFailed.
 */
public class EgamePay {

	/** The error given to payFailed: no billing service in this build. */
	public static final int ERROR_NO_BILLING = -1;

	private static final String TAG = "EgamePay";

	public static void init(Activity activity) {
		Log.i(TAG, "init for " + activity.getClass().getSimpleName() + ", no billing service");
	}

	public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
		Log.i(TAG, "pay " + params + ": unpaid, no billing service");
		listener.payFailed(params, ERROR_NO_BILLING);
	}
}
