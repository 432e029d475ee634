/*
 * Turns generic event dispatch into change callbacks: handle passes only ChangeEvent instances to
 * changed, along with the event's target, and always returns false.
 */
package com.elrera.minigdx.scenes.utils;

import com.elrera.minigdx.scenes.Actor;
import com.elrera.minigdx.scenes.Event;
import com.elrera.minigdx.scenes.EventListener;

/**
 * 数值改变
 */
public abstract class ChangeListener implements EventListener {

    @Override
    public boolean handle(Event event) {
        if (event instanceof ChangeEvent) {
            changed((ChangeEvent) event, event.getTarget());
        }
        return false;
    }

    public abstract void changed(ChangeEvent event, Actor actor);

    /**
     * 数值改变事件
     */
    public static class ChangeEvent extends Event {
    }
}
