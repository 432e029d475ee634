package cn.egame.terminal.sdk.log;

import android.content.Context;

/**
 * Stand-in for the egame analytics agent (cn.egame.terminal.sdk.log), which no registry serves.
 * Analytics are not collected here, so the lifecycle hooks do nothing.
 */
public class EgameAgent {

	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}
}
