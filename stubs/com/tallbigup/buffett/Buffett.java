package com.tallbigup.buffett;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Buffett pay front (com.tallbigup.buffett), which no registry serves. It hands
 * each order to its pay plugin.
 */
public class Buffett {

	private final PayInterface plugin;

	public Buffett(PayInterface plugin) {
		this.plugin = plugin;
	}

	public void pay(Activity activity, OrderInfo order, PayCallback callback) {
		Log.i("Buffett", plugin.getPayPluginName() + " pays " + order);
		plugin.pay(activity, order, callback);
	}
}
