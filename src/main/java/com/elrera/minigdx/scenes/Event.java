package com.elrera.minigdx.scenes;

/**
 * Something that happened to an actor, passed by {@link Actor#fire(Event)} from its target up
 * through the parents.
 */
public class Event {
	/** Set by Actor.fire. */
	Actor target;
	Actor listenerActor;

	/** The actor the event was fired at. */
	public Actor getTarget() {
		return target;
	}

	/** The actor whose listeners are receiving the event now. */
	public Actor getListenerActor() {
		return listenerActor;
	}
}
