package com.tallbigup.buffett;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Buffett's (com.tallbigup.buffett) pay plugin interface, which no registry serves.
 */
public interface PayInterface {

	void OnActivityCreate(Activity activity);

	void OnActivityDestory(Activity activity);

	void OnActivityPause(Activity activity);

	void OnActivityResume(Activity activity);

	void OnActivityResult(int requestCode, int resultCode, Intent data);

	String getPayPluginName();

	int getPayVersionId();

	void initPayApplication(Context context);

	void pay(Activity activity, OrderInfo order, PayCallback callback);
}
