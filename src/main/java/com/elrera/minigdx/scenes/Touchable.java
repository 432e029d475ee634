package com.elrera.minigdx.scenes;

/** Determines how touch events are distributed to an actor and its children. */
public enum Touchable {
	/** All touch events are received by the actor. */
	enabled,
	/** No touch events are received by the actor or any children. */
	disabled,
	/** Only the actor's children receive touch events. */
	childrenOnly 
}
