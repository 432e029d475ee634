package com.elrera.minigdx.scenes;

import com.elrera.minigdx.graphics.Color;
import com.elrera.minigdx.graphics.SpriteBatch;
import com.elrera.minigdx.math.Rectangle;
import com.elrera.minigdx.math.Vector2;
import com.elrera.minigdx.utils.Array;

/**
 * A node of the scene graph with a position, size, origin, scale, rotation and colour. Coordinates
 * are in its parent's space, y grows downwards; rotation and scale act about the origin.
 */
public class Actor {
	private final Vector2 tmp = new Vector2();
	private final Array<EventListener> listeners = new Array<EventListener>();
	private final Color color = new Color(1, 1, 1, 1);

	/** Set by its parent group. */
	Group parent;
	/** Set only on a stage's root. */
	Stage stage;

	private float x, y, width, height;
	private float originX, originY;
	private float scaleX = 1, scaleY = 1;
	private float rotation;
	private boolean visible = true;
	private Touchable touchable = Touchable.enabled;

	public Actor() {
	}

	public Actor(float x, float y, float width, float height) {
		setBounds(x, y, width, height);
	}

	/** Updates the actor; called once per frame by its parent. */
	public void act(float delta) {
	}

	/**
	 * Sets the batch colour from this actor's colour, its alpha times parentAlpha. Subclasses call
	 * it first and then draw.
	 */
	public void draw(SpriteBatch batch, float parentAlpha) {
		batch.setColor(color.a * parentAlpha, color.r, color.g, color.b);
	}

	/**
	 * Returns this actor when the point, in its own coordinates, lies within its bounds and it is
	 * touchable; otherwise null.
	 */
	public Actor hit(float x, float y) {
		if (touchable != Touchable.enabled)
			return null;
		return x >= 0 && x < width && y >= 0 && y < height ? this : null;
	}

	/**
	 * Gives the event to this actor's listeners, then to each parent's up to the root, stopping
	 * at the first listener that returns true.
	 * @return true when a listener handled the event
	 */
	public boolean fire(Event event) {
		event.target = this;
		for (Actor actor = this; actor != null; actor = actor.parent) {
			event.listenerActor = actor;
			Array<EventListener> listeners = actor.listeners;
			for (int i = 0; i < listeners.size; i++) {
				if (listeners.get(i).handle(event))
					return true;
			}
		}
		return false;
	}

	public void addListener(EventListener listener) {
		listeners.add(listener);
	}

	/**
	 * Removes this actor from its parent.
	 * @return false when it had no parent
	 */
	public boolean remove() {
		return parent != null && parent.removeActor(this);
	}

	/** The stage whose root this actor hangs from, or null. */
	public Stage getStage() {
		return parent != null ? parent.getStage() : stage;
	}

	/** Moves this actor to the given place in its parent's drawing order (0 is drawn first). */
	public void setZIndex(int index) {
		if (parent == null)
			return;
		Array<Actor> children = parent.getChildren();
		if (children.removeValue(this, true))
			children.insert(Math.min(Math.max(index, 0), children.size), this);
	}

	/** Place in the parent's drawing order, or -1 without a parent. */
	public int getZIndex() {
		return parent == null ? -1 : parent.getChildren().indexOf(this, true);
	}

	/** Draws this actor above its siblings. */
	public void toFront() {
		setZIndex(Integer.MAX_VALUE);
	}

	/** Converts a stage point, in place, into this actor's coordinates. */
	public Vector2 stageToLocalCoordinates(Vector2 stageCoords) {
		// The root's coordinates are the stage's.
		if (parent == null)
			return stageCoords;
		parent.stageToLocalCoordinates(stageCoords);
		return parentToLocalCoordinates(stageCoords);
	}

	/** Stage x of a point on this actor's local x axis. */
	public float localToStageX(float x) {
		return localToStageCoordinates(tmp.set(x, 0)).x;
	}

	/** Stage y of a point on this actor's local y axis. */
	public float localToStageY(float y) {
		return localToStageCoordinates(tmp.set(0, y)).y;
	}

	private Vector2 localToStageCoordinates(Vector2 coords) {
		for (Actor actor = this; actor.parent != null; actor = actor.parent) {
			actor.localToParentCoordinates(coords);
		}
		return coords;
	}

	/** Converts a point in the parent's coordinates, in place, into this actor's. */
	Vector2 parentToLocalCoordinates(Vector2 coords) {
		coords.set(coords.x - x - originX, coords.y - y - originY);
		rotate(coords, -rotation);
		return coords.set(coords.x / scaleX + originX, coords.y / scaleY + originY);
	}

	private Vector2 localToParentCoordinates(Vector2 coords) {
		coords.set((coords.x - originX) * scaleX, (coords.y - originY) * scaleY);
		rotate(coords, rotation);
		return coords.set(coords.x + x + originX, coords.y + y + originY);
	}

	/** Rotates like the canvas does: clockwise on screen for positive degrees, as y grows down. */
	private static void rotate(Vector2 v, float degrees) {
		if (degrees == 0)
			return;
		double radians = Math.toRadians(degrees);
		float cos = (float) Math.cos(radians);
		float sin = (float) Math.sin(radians);
		v.set(v.x * cos - v.y * sin, v.x * sin + v.y * cos);
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	/** x + width. */
	public float getRight() {
		return x + width;
	}

	/** y + height, the lower edge since y grows downwards. */
	public float getBottom() {
		return y + height;
	}

	public float getCenterX() {
		return x + width / 2;
	}

	public float getCenterY() {
		return y + height / 2;
	}

	public void setPosition(float x, float y) {
		setX(x);
		setY(y);
	}

	public void setSize(float width, float height) {
		setWidth(width);
		setHeight(height);
	}

	/** Sets the size first, then the position. */
	public void setBounds(float x, float y, float width, float height) {
		setSize(width, height);
		setPosition(x, y);
	}

	/** Fills rect with this actor's position and size. */
	public void getBounds(Rectangle rect) {
		rect.set(x, y, width, height);
	}

	/** Moves the actor so that its centre lies at the point, keeping its size. */
	public void setCenter(float centerX, float centerY) {
		setCenterX(centerX);
		setCenterY(centerY);
	}

	public void setCenterX(float centerX) {
		setX(centerX - width / 2);
	}

	public void setCenterY(float centerY) {
		setY(centerY - height / 2);
	}

	public float getOriginX() {
		return originX;
	}

	public float getOriginY() {
		return originY;
	}

	/** The point, relative to the actor's position, that it scales and rotates about. */
	public void setOrigin(float originX, float originY) {
		this.originX = originX;
		this.originY = originY;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setScale(float scale) {
		setScale(scale, scale);
	}

	public void setScale(float scaleX, float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	/** In degrees. */
	public float getRotation() {
		return rotation;
	}

	public void setRotation(float degrees) {
		this.rotation = degrees;
	}

	/** The live colour; its alpha is what the alpha tween changes. */
	public Color getColor() {
		return color;
	}

	/** Note the order: alpha first. */
	public void setColor(float a, float r, float g, float b) {
		color.set(a, r, g, b);
	}

	public boolean isVisible() {
		return visible;
	}

	/** An invisible actor is neither drawn nor hit. */
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public Touchable getTouchable() {
		return touchable;
	}

	public void setTouchable(Touchable touchable) {
		this.touchable = touchable;
	}
}
