package com.elrera.minigdx.input;

/**
 * Simple inputProcessor to check touch or some other input action.
 */
public interface InputProcessor {
	/**
	 * Touch callbacks carry a position and a pointer index.
	 */
	boolean touchDown(int x, int y, int pointer);
	boolean touchDragged(int x, int y, int pointer);
	boolean touchUp(int x, int y, int pointer);
	
	/**
	 * Back and menu key presses carry no position or pointer.
	 */
	boolean backDown();
	boolean menuDown();
}
