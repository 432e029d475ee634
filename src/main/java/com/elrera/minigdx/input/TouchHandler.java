/*
 * Contract for feeding Android MotionEvents into an Input, with a multitouch check.
 */
package com.elrera.minigdx.input;

import android.content.Context;
import android.view.MotionEvent;

public interface TouchHandler {
	boolean supportsMultitouch(Context context);
	void   onTouch(MotionEvent event, Input input);
}
