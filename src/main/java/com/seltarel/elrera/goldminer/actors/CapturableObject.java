/*
 * Models a catchable object on the field: its fixed template data (price, weight, size, outline,
 * type) plus values that depend on where it now sits. update translates the template outline to
 * the current position. It then refreshes, relative to the shared AI hook, the angular span the
 * object covers, its distance, an estimated catch time and a score for ranking targets.
 * isCollision tests a hook's triangle against the translated outline, so update must run after any
 * move before collision or range checks mean anything.
 */
package com.seltarel.elrera.goldminer.actors;

import aurelienribon.tweenengine.TweenManager;

import com.elrera.minigdx.graphics.SpriteBatch;
import com.elrera.minigdx.math.MathUtils;
import com.elrera.minigdx.math.Vector2;
import com.elrera.minigdx.scenes.Group;
import com.elrera.minigdx.utils.Pool;

/**
 * 挂钩可以抓取的物体
 * 
 */
public abstract class CapturableObject extends Group implements Pool.Poolable {
	public static enum ObjectType {
		Mine, 
		Prop_PauseOpponent, 
		Prop_TakeAllObjects, 
		RandomObject
		;
	}
	
	public static class ObjectData {
		public int price;
		public float weight;
		public float width;
		public float height;
		public Vector2[] outline;
		public float outlineWidth;
		public float outlineHeight;
		public ObjectType type;
		public ObjectType originType;
	}

	/**
	 * 计算角度范围时的临时变量
	 */
	private static final Vector2 tmpPoint = new Vector2();
	/**
	 * Scratch vectors shared by all instances; isCollision, updateAngleRange and updateDistance
	 * overwrite them, so each result must be read before another of these calls runs.
	 */
	private static final Vector2[] tmpPoints = new Vector2[] { new Vector2(), new Vector2(), new Vector2(), new Vector2() };

	private float distance;
	private float judgeTime;
	private float judgeWeight;

	private boolean isCanCatch = true;

	/**
	 * 碰撞圈
	 */
	private Vector2[] outline;

	private AngleRange range = new AngleRange();


	private final ObjectData data;

	/**
	 * Size and rotation origin come from the template, with the origin at the centre; a 40 by 30
	 * object gets origin (20, 15).
	 */
	public CapturableObject(ObjectData data) {
		this.data = data;

		setSize(data.width, data.height);
		setOrigin(data.width / 2, data.height / 2);

		createOutline();
	}

	/**
	 * Allocates one vector per template outline point; the template is left as is, and
	 * updateOutline writes translated copies here.
	 */
	private void createOutline() {
		outline = new Vector2[data.outline.length];
		for (int i = 0; i < outline.length; i++) {
			outline[i] = new Vector2();
		}
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

	public void appear(TweenManager manager) {

	}


	public float getWeight() {
		return data.weight;
	}

	public int getPrice() {
		return data.price;
	}

	public void setCanCatch(boolean isCanCatch) {
		this.isCanCatch = isCanCatch;
	}

	public boolean isCanCatch() {
		return isCanCatch;
	}


	public ObjectType getType() {
		return data.type;
	}
	
	public ObjectType getOriginType() {
		return data.originType;
	}

	/**
	 * 检测是否与挂钩碰撞（检测挂钩上的3个点）
	 * 
	 * @param hook
	 * @return
	 */
	public boolean isCollision(Hook hook) {
		// The hook's two end points and its tip form a triangle, and each of its three sides is
		// tested against the outline.
		hook.getEndPoints(tmpPoints[0], tmpPoints[1]);
		hook.getHookPoint(tmpPoints[2]);
		return MathUtils.interset(outline, tmpPoints[0], tmpPoints[1]) 
				|| MathUtils.interset(outline, tmpPoints[1], tmpPoints[2])
				|| MathUtils.interset(outline, tmpPoints[2], tmpPoints[0]);
	}

	/**
	 * 更新抓取物体的角度范围信息
	 */
	public void update() {
		// 更新挂钩圈
		updateOutline();

		// Order matters: the outline is translated first, and distance must be refreshed before
		// judge weight and judge time, since both read it.
		updateAngleRange();

		updateDistance();
		updateJudgeWeight();
		updateJudgeTime();
	}

	/**
	 * 更新抓取物体的4个顶点到钩子端点的最大与最小角度
	 * 
	 */
	private void updateAngleRange() {
		Hook hook = Hook.getAiHook();

		tmpPoint.set(hook.getX(), hook.getY());
		
		tmpPoints[0].set(getX(), getY());
		tmpPoints[1].set(getX(), getBottom());
		tmpPoints[2].set(getRight(), getBottom());
		tmpPoints[3].set(getRight(), getY());

		// Seeded with min at PI and max at 0, so the first corner angle replaces at least one of
		// them.
		range.min = (float) Math.PI; 
		range.max = 0; 

		for (int i = 0; i < tmpPoints.length; i++) {
			// Each corner becomes a vector from the hook position; angle() is in degrees and is
			// converted to radians to compare with Hook.getAngle.
			tmpPoints[i].sub(tmpPoint);
			float angle = (float) Math.toRadians(tmpPoints[i].angle());

			range.max = Math.max(range.max, angle);
			range.min = Math.min(range.min, angle);
		}

		range.mean = (range.min + range.max) / 2;
	}

	/**
	 * 计算到钩子端点的距离
	 */
	private void updateDistance() {
		Hook hook = Hook.getAiHook();

		tmpPoints[0].set(hook.getX() - getCenterX(), hook.getY() - getCenterY());
		distance = tmpPoints[0].len();
	}

	/**
	 * 计算抓取时间(秒)
	 * 
	 */
	private void updateJudgeTime() {
		// A distance of 250 gives 250 / 100 * 2 = 5 seconds.
		judgeTime = distance / 100 * 2;
	}

	/**
	 * 计算抓取权重(需要影响的因素: 距离、物品重量、物品价值)
	 */
	private void updateJudgeWeight() {
		// Props and random objects use fixed or rolled prices in place of the template price; a
		// random object gets a new roll on every update.
		float price = 0f;
		if(data.type == ObjectType.RandomObject) {
			price = MathUtils.random(200, 500);
		}
		else if(data.type == ObjectType.Prop_PauseOpponent) {
			price = 350;
		}
		else if(data.type == ObjectType.Prop_TakeAllObjects) {
			price = 2500;
		}
		else {
			price = data.price;
		}

		// Price 500, distance 200, weight 2 gives 500 * 1.35 / 160 * 1.5, about 6.33; nearer,
		// pricier and heavier objects score higher.
		judgeWeight = (price * 1.35f / (distance * .8f)) * (data.weight * 0.75f);
	}

	public AngleRange getAngleRange() {
		return range;
	}

	public float getDistance() {
		return distance;
	}

	public float getJudgeWeight() {
		return judgeWeight;
	}

	public float getJudgeTime() {
		return judgeTime;
	}

	/**
	 * 根据角度判断抓取物体是否在钩子范围内(可能碰撞到)
	 * 
	 * @return
	 */
	public boolean isInAngleRange() {
		Hook hook = Hook.getAiHook();
		return hook.getAngle() >= range.min && hook.getAngle() <= range.max;
	}
	
	/**
	 * The jitter, converted from degrees, shifts both bounds the same way, so the window keeps its
	 * width; 10 moves it 10 degrees up.
	 */
	public boolean isInAngleRange(float jitterDegress) {
		Hook hook = Hook.getAiHook();
		
		float jitter = (float) Math.toRadians(jitterDegress);
		float min = range.min + jitter;
		float max = range.max + jitter;
		return hook.getAngle() >= min && hook.getAngle() <= max;
	}

	/**
	 * 根据模板数据生成抓取物体的圈
	 * 
	 */
	private void updateOutline() {
		float dx = getX();
		float dy = getY();
		for (int i = 0, size = outline.length; i < size; i++) {
			// Each outline point is a template offset added to the current position.
			outline[i].x = data.outline[i].x + dx;
			outline[i].y = data.outline[i].y +  dy;
		}
	}

	/**
	 * 抓取物体的最大、最小角度
	 * 
	 */
	public static class AngleRange {
		public float min;
		public float max;
		public float mean;
	}
}
