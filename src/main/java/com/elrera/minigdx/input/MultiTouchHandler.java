package com.elrera.minigdx.input;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.MotionEvent;

/**
 * Turns each finger of a MotionEvent into touch events in view pixels, the finger's pointer id
 * being the pointer.
 */
public class MultiTouchHandler implements TouchHandler {

	@Override
	public boolean supportsMultitouch(Context context) {
		return context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
	}

	@Override
	public void onTouch(MotionEvent event, Input input) {
		int index = event.getActionIndex();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			post(input, Input.TOUCH_DOWN, event, index);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			post(input, Input.TOUCH_UP, event, index);
			break;
		case MotionEvent.ACTION_CANCEL:
			// Every finger is lifted, so no actor stays pressed.
			for (int i = 0; i < event.getPointerCount(); i++) {
				post(input, Input.TOUCH_UP, event, i);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			for (int i = 0; i < event.getPointerCount(); i++) {
				post(input, Input.TOUCH_DRAGGED, event, i);
			}
			break;
		}
	}

	private void post(Input input, int type, MotionEvent event, int index) {
		input.postEvent(type, (int) event.getX(index), (int) event.getY(index),
				event.getPointerId(index));
	}
}
