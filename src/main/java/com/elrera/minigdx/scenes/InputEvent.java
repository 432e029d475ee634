package com.elrera.minigdx.scenes;

/** A touch or key event from the {@link Stage}; touch positions are in stage coordinates. */
public class InputEvent extends Event {
	public enum Type {
		TouchDown, TouchUp, TouchDragged, BackDown, MenuDown
	}

	private final Type type;
	private final float stageX, stageY;
	private final int pointer;

	InputEvent(Type type, float stageX, float stageY, int pointer) {
		this.type = type;
		this.stageX = stageX;
		this.stageY = stageY;
		this.pointer = pointer;
	}

	public Type getType() {
		return type;
	}

	public float getStageX() {
		return stageX;
	}

	public float getStageY() {
		return stageY;
	}

	public int getPointer() {
		return pointer;
	}
}
