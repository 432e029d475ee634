/*
 * Turns generic events into input callbacks. Non-InputEvents are ignored, back and menu keys go
 * straight to their methods, and touch events are mapped from stage to the listener actor's local
 * coordinates before reaching the overridable touch methods.
 */
package com.elrera.minigdx.scenes;

import com.elrera.minigdx.math.Vector2;

public class InputListener implements EventListener {

	@Override
	public boolean handle(Event baseEvent) {
		if (!(baseEvent instanceof InputEvent))
			return false;
		
        InputEvent event = (InputEvent)baseEvent;
        switch (event.getType()) {
        case BackDown:
        	return backDown(event);
        case MenuDown:
        	return menuDown(event);
        }
        
        // Vector2.tmp is one static vector, so coords must be read before anything else reuses it.
        Vector2 coords = Vector2.tmp.set(event.getStageX(), event.getStageY());
        event.getListenerActor().stageToLocalCoordinates(coords);

        switch (event.getType()) {
        case TouchDown:
			return touchDown(event, coords.x, coords.y, event.getPointer());
		// touchUp and touchDragged report the event as handled even though their defaults do
		// nothing.
		case TouchUp:
			touchUp(event, coords.x, coords.y, event.getPointer());
			return true;
		case TouchDragged:
			touchDragged(event, coords.x, coords.y, event.getPointer());
			return true;
		default:
			return false;
		}
	}
	
	public boolean touchDown(InputEvent event, float x, float y, int pointer) {
		return false;
	}

	public void touchUp(InputEvent event, float x, float y, int pointer) {
	}

	public void touchDragged(InputEvent event, float x, float y, int pointer) {
	}
	
	public boolean backDown(InputEvent event) {
		return false;
	}
	
	public boolean menuDown(InputEvent event) {
		return false;
	}
}
