package com.elrera.minigdx.scenes;

/** Receives and processes a {@link Event event}. */
public interface EventListener {
	/**
	 * Return true when the event was handled; InputListener returns false for events it does not
	 * process.
	 */
	public boolean handle (Event event);
}
