/*
 * Keeps the objects shown on the field plus a hidden pool of objects already placed. Each act tops
 * up the pool until field and pool together hold MAX_OBJS. Each new object gets a random spot in a
 * fixed rectangle where it overlaps nothing on the field or in the pool. When spawning is not
 * paused, the screen has started and fewer than MIN_OBJS remain on the field, the whole pool is
 * moved onto the field at once. The hook calls checkCollision to find the first catchable object
 * it touches.
 */
package com.seltarel.elrera.goldminer.actors;

import com.seltarel.elrera.goldminer.screens.GameScreen;
import com.seltarel.elrera.goldminer.utils.CapturableObjectFactory;
import com.elrera.minigdx.graphics.SpriteBatch;
import com.elrera.minigdx.math.MathUtils;
import com.elrera.minigdx.math.Rectangle;
import com.elrera.minigdx.resources.ResourcesManager;
import com.elrera.minigdx.scenes.Actor;
import com.elrera.minigdx.scenes.Group;
import com.elrera.minigdx.utils.Array;

import java.util.LinkedList;
import java.util.List;

/**
 * 抓取物体的容器
 * 
 */
public class CapturableObjectHolder extends Group {

	public static final int MIN_OBJS = 10;
	public static final int MAX_OBJS = 18;
	public static final int NUM_PER_SPAWN = 5;

	private boolean isPaused = false;
	private boolean isSpawning = false;

	private boolean isRefresh = false;

	/**
	 * Objects that are positioned but not yet shown; their bounds still block new placements.
	 */
	private final List<CapturableObject> pool = new LinkedList<CapturableObject>();
	private final Rectangle objsFieldBounds;
	/**
	 * Scratch rectangles reused by isValidPosition.
	 */
	private final Rectangle bounds1 = new Rectangle();
	private final Rectangle bounds2 = new Rectangle();
	private final ResourcesManager res;
	private final GameScreen screen;


	public CapturableObjectHolder(GameScreen screen) {
		this.screen = screen;
		this.res = screen.getRes();
		// The field spans x from 48 over 677 units and y from 180 over 264 units.
		objsFieldBounds = new Rectangle(48, 180, 677, 264);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		
		// Example: with 9 on the field and an empty pool, 9 are spawned into the pool; moving them
		// onto the field gives 18, and nothing more spawns until one is taken.
		while(getChildren().size + pool.size() < MAX_OBJS) {
			spawnObject();
		}
		
		if(!isPaused && screen.isStarted() && getChildren().size < MIN_OBJS) {
			addObjects();
		}
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

	private void debugDrawAngleRangeLines(SpriteBatch batch) {
		Array<Actor> children = getChildren();
		for (int i = 0; i < children.size; i++) {
			CapturableObject obj = (CapturableObject) children.get(i);

			if (obj.isCanCatch()) {
				debugDrawLines(batch, obj);
			}
		}
	}

	private void debugDrawLines(SpriteBatch batch, CapturableObject obj) {
		CapturableObject.AngleRange range = obj.getAngleRange();

		float from = (float) Math.toDegrees(range.min);
		float to = (float) Math.toDegrees(range.max);

		// Both lines start at the left hook's position, run 512 units and are rotated by the range
		// bounds in degrees.
		float px = screen.getHookLeft().getX();
		float py = screen.getHookLeft().getY();
		float pw = 512;
		float ph = py;

		batch.drawRotatedLine(px, py, px + pw, ph, from);
		batch.drawRotatedLine(px, py, px + pw, ph, to);
	}

	public void startSpawn() {
		isPaused = false;
	}

	public void stopSpawn() {
		isPaused = true;
	}

	/**
	 * 的物体是否与钩子碰撞
	 * 
	 * @param hook
	 * @return
	 */
	public CapturableObject checkCollision(Hook hook) {
		Array<Actor> children = getChildren();
		for (int i = 0; i < children.size; i++) {
			Actor object = children.get(i);
			// Children that are not CapturableObject are skipped; the first catchable one that
			// collides wins, in child order.
			if(object instanceof CapturableObject) {
				CapturableObject obj = (CapturableObject) children.get(i);
				if (obj.isCanCatch() && obj.isCollision(hook)) {
					return obj;
				}
			}
		}

		return null;
	}

	public boolean isRefresh() {
		return isRefresh;
	}

	public void setRefresh(boolean isRefresh) {
		this.isRefresh = isRefresh;
	}

	// 把容器里的所有对象显示
	public void addObjects() {
		while (!pool.isEmpty()) {
			// Drained from the head, so objects appear in the order they were spawned.
			CapturableObject obj = pool.remove(0);
			addActor(obj);
			obj.appear(screen.getTweenManager());
		}
	}

	private void spawnObject() {
		CapturableObject obj = CapturableObjectFactory.randomGet(res);
		setValidPosition(obj);
		pool.add(obj);
	}

	private void setValidPosition(CapturableObject obj) {
		// Retries random positions until isValidPosition accepts one, with no limit on attempts.
		do {
			// The upper bounds subtract the object's size so the object lies fully inside the
			// field rectangle.
			float x = MathUtils.random(objsFieldBounds.x, objsFieldBounds.x + objsFieldBounds.width - obj.getWidth());
			float y = MathUtils.random(objsFieldBounds.y, objsFieldBounds.y + objsFieldBounds.height - obj.getHeight());
			obj.setPosition(x, y);
		} while (!isValidPosition(obj));

		// Refreshes outline, angle range and scores for the chosen position before the object is
		// pooled.
		obj.update();
	}

	private boolean isValidPosition(CapturableObject obj) {
		obj.getBounds(bounds1);

		Array<Actor> children = getChildren();
		for (Actor child : children) {
			child.getBounds(bounds2);
			if (bounds1.overlaps(bounds2)) {
				return false;
			}
		}

		for (Actor child : pool) {
			child.getBounds(bounds2);
			if (bounds1.overlaps(bounds2)) {
				return false;
			}
		}

		return true;
	}
}
