package com.elrera.minigdx.input;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Collects touches from the view and key presses from the activity on the UI thread, and hands
 * them to the input processor on the game thread in {@link #processEvents()}.
 */
public class Input implements View.OnTouchListener {
	static final int TOUCH_DOWN = 0;
	static final int TOUCH_UP = 1;
	static final int TOUCH_DRAGGED = 2;
	static final int BACK_DOWN = 3;
	static final int MENU_DOWN = 4;

	private final TouchHandler touchHandler = new MultiTouchHandler();
	private final ArrayList<Event> events = new ArrayList<Event>();
	private final ArrayList<Event> processedEvents = new ArrayList<Event>();
	private InputProcessor processor;
	private volatile boolean catchBackKey;

	/**
	 * Listens to the touches on the view.
	 */
	public Input(View view) {
		view.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		touchHandler.onTouch(event, this);
		return true;
	}

	/**
	 * Queues a caught back key or the menu key.
	 *
	 * @return true if the key was queued, so the activity must not handle it as well
	 */
	public boolean keyDown(int keyCode) {
		if (keyCode == KeyEvent.KEYCODE_BACK && catchBackKey) {
			postEvent(BACK_DOWN, 0, 0, 0);
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			postEvent(MENU_DOWN, 0, 0, 0);
			return true;
		}
		return false;
	}

	/**
	 * Queues an event; called by the touch handler and keyDown on the UI thread.
	 */
	void postEvent(int type, int x, int y, int pointer) {
		Event event = new Event();
		event.type = type;
		event.x = x;
		event.y = y;
		event.pointer = pointer;
		synchronized (events) {
			events.add(event);
		}
	}

	/**
	 * Hands the queued events to the processor in order; called on the game thread. Events are
	 * dropped while no processor is set.
	 */
	public void processEvents() {
		synchronized (events) {
			processedEvents.addAll(events);
			events.clear();
		}
		for (int i = 0; i < processedEvents.size(); i++) {
			Event e = processedEvents.get(i);
			// The processor may change while events are handled (a new screen's stage).
			if (processor == null) {
				continue;
			}
			switch (e.type) {
			case TOUCH_DOWN:
				processor.touchDown(e.x, e.y, e.pointer);
				break;
			case TOUCH_UP:
				processor.touchUp(e.x, e.y, e.pointer);
				break;
			case TOUCH_DRAGGED:
				processor.touchDragged(e.x, e.y, e.pointer);
				break;
			case BACK_DOWN:
				processor.backDown();
				break;
			case MENU_DOWN:
				processor.menuDown();
				break;
			}
		}
		processedEvents.clear();
	}

	public void setInputProcessor(InputProcessor processor) {
		this.processor = processor;
	}

	/**
	 * When true the back key goes to the processor instead of closing the activity.
	 */
	public void setCatchBackKey(boolean catchBack) {
		this.catchBackKey = catchBack;
	}

	private static class Event {
		int type;
		int x;
		int y;
		int pointer;
	}
}
