/*
 * Drives a swinging hook through the HookState cycle: Stop, Swinging, Casting, a short Translating
 * phase after a catch, then Pulling back to Swinging or Stop. Each act advances the swing and
 * recomputes the rope end, the tip and two end points used for collision. It also starts pulling
 * back at the logical screen edges and, while casting, grabs the first object the holder reports.
 * A caught object moves to the stage, follows the rope end, and goes to the miner once the rope is
 * fully retracted; stopSwing instead returns it to the holder. A static AI hook is shared with
 * CapturableObject for its angle computations.
 */
package com.seltarel.elrera.goldminer.actors;

import com.seltarel.elrera.goldminer.GameConfig;
import com.seltarel.elrera.goldminer.utils.HookFactory;
import com.elrera.minigdx.graphics.SpriteBatch;
import com.elrera.minigdx.graphics.TextureRegion;
import com.elrera.minigdx.math.MathUtils;
import com.elrera.minigdx.math.Vector2;
import com.elrera.minigdx.scenes.Actor;

/**
 * 挂钩
 * 
 */
public class Hook extends Actor {

	public static enum HookState {
		Stop,         // 停止摇摆
		Swinging,     // 摇摆中
		Casting,      // 发射中
		Pulling,      // 拉回中
		Translating,  // 增加延迟效果
		;
	}
	
	public static class HookData {
		public float dotSpace = 1f;

		public float dotOffset;
		public int costPerCast;
		public float swingSpeed;
		public float swingAngle;
		
		public float castSpeed;

		/**
		 * 挂钩的长度
		 */
		public float ropeOriginLength;

		/**
		 * 辅助点开始的长度
		 */
		public float preDotLength;
		
		public float hookWidth;
		
		/**
		 * 每次发射完成后拉回绳子拉回速度（可以受物体重量等级的影响等）
		 */
		public float pullSpeed;

		public int lv;
		public TextureRegion hook;
		/**
		 * 后部分辅助点
		 */
		public TextureRegion sufdot;
		/**
		 * 前部辅助点
		 */
		public TextureRegion predot;

	}

	/**
	 * Must be set through setAiHook before getAiHook is called, or getAiHook throws.
	 */
	private static Hook aiHook;

	private float direction;
	private float angle;
	private float minAngle;
	private float maxAngle;
	private float angularSpeed;
	private float ropeLength;
	/**
	 * How many front guide dots fit in preDotLength; curNum cycles up to it.
	 */
	private int numPredot;
	
	private HookState state = HookState.Stop;
	
	private HookData data;
	private CapturableObject draggedObject;

	private Vector2 center = new Vector2();
	private final CapturableObjectHolder objsHolder;
	private final GameConfig config;
	/**
	 * Set by stopSwing and cleared by startSwing; while it is set, a retracting hook ends in Stop
	 * instead of Swinging.
	 */
	private boolean isStop = true;

	public Hook(HookData data, CapturableObjectHolder objsHolder) {
		config = GameConfig.getInstance();
		this.objsHolder = objsHolder;
		initalize(data);
	}

	/**
	 * The data object is kept and later changed by the setters; angular speed and the guide dot
	 * count are derived from it here.
	 */
	public void initalize(HookData data) {
		if (data == null) {
			throw new IllegalArgumentException("HookData cannot be null");
		}

		this.data = data;

		ropeLength = data.ropeOriginLength;
		setSwingSpeed(data.swingSpeed);
		setSwingAngle(data.swingAngle);
		setPredotLength(data.preDotLength);
		resetPosition();
	}

	public static void setAiHook(Hook hook) {
		aiHook = hook;
	}

	public static Hook getAiHook() {
		if (aiHook == null) {
			throw new IllegalArgumentException("Error: didn't set AiHook");
		}

		return aiHook;
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		// Swings first, then positions, so the edge and object checks use this frame's rope end.
		updateSwing(delta);
		updatePosition(delta);
		checkCollisionWithEdges();
		checkCollisionWithObjs();
		
		updateNumPredot(delta);
		updateTranslate(delta);
	}
	
	private void updateSwing(float delta) {
		if(state == HookState.Swinging) {
			swing(delta);
		}
	}
	
	private static final float PREDOT_DURATION = .25f;
	private float stateTime = 0f;
	private int curNum;
	
	private void updateNumPredot(float delta) {
		stateTime += delta;
		// Every 0.25 seconds one more guide dot shows; with numPredot 3 the count runs 0, then 1,
		// 2, 3, 1, and so on.
		if(stateTime >= PREDOT_DURATION) {
			stateTime = 0f;
			
			curNum += 1;
			if(curNum > numPredot) {
				curNum = 1;
			}
		}
	}
	
	private static final float TRANSLATE_TIME = .15f;
	private float translateTime = 0f;
	
	private void updateTranslate(float delta) {
		if(state == HookState.Translating) {
			translateTime -= delta;
			if(translateTime <= 0) {
				// Translating lasts TRANSLATE_TIME, during which updatePosition still extends the
				// rope, and then pulling begins.
				state = HookState.Pulling;
			}
		}
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		
		// An angle of PI/2 maps to a sprite rotation of 0 degrees.
		float degrees = (float) Math.toDegrees(angle - Math.PI / 2);
		
		if(state == HookState.Casting || state == HookState.Pulling || state == HookState.Translating) {
			drawSufdots(batch, degrees);
		}
		
		drawHook(batch, degrees);
		
		if(state == HookState.Stop || state == HookState.Swinging) {
			drawPredots(batch, degrees);
		}
	}
	
	private void pullObject(CapturableObject obj) {
		// Moved to the stage so it is drawn with the rope rather than inside the holder.
		getStage().addActor(obj);
		draggedObject = obj;
		
		if(draggedObject instanceof Mine) {
			((Mine) draggedObject).startBlink();
		}
		
		translate();
	}
	
	private void translate() {
		state = HookState.Translating;
		translateTime = TRANSLATE_TIME;
	}
	
	public void setSwingSpeed(float speed) {
		data.swingSpeed = speed;

		// Angular speed reduces to speed / ropeOriginLength; speed 100 with length 50 gives 2
		// radians per second.
		float swingPeriod = (float) (data.ropeOriginLength * (2 * Math.PI) / speed);
		angularSpeed = (float) ((2 * Math.PI) / swingPeriod);
	}

	public void setSwingAngle(float angle) {
		if (angle < 0 || angle > Math.PI) {
			throw new IllegalArgumentException("angle should >= 0 and <= PI");
		}

		// The swing limits are symmetric around PI/2; an angle of 0.5 gives PI/2 - 0.5 to PI/2 +
		// 0.5.
		minAngle = (float) (Math.PI / 2 - angle);
		maxAngle = (float) (angle + Math.PI / 2);
	}

	public void resetPosition() {
		angle = (float) (Math.PI / 2);

		// The swing direction after a reset is random.
		direction = MathUtils.randomBoolean() ? 1 : -1;
	}

	public boolean cast() {
		boolean isCastSuccess = false;
		if (state == HookState.Swinging) {
			state = HookState.Casting;
			isCastSuccess = true;
		}

		return isCastSuccess;
	}
	

	public HookState getState() {
		return state;
	}
	
	public void startSwing() {
		if(state == HookState.Stop) {
			state = HookState.Swinging;
			isStop = false;
		}
	}

	public void stopSwing() {
		isStop = true;
		if (state == HookState.Swinging) {
			state = HookState.Stop;
			resetPosition();
		} 
		else {
			translateTime = 0f;
			state = HookState.Pulling;
			releaseObj();
		}
	}
	
	private void releaseObj() {
		if (draggedObject != null) {
			// The object leaves the stage, becomes catchable again, refreshes its geometry and
			// goes back into the holder.
			draggedObject.remove();
			draggedObject.setCanCatch(true);
			draggedObject.update();
			objsHolder.addActor(draggedObject);
			
			if(draggedObject instanceof Mine) {
				((Mine) draggedObject).stopBlink();
			}
			
			draggedObject = null;
		}
	}

	/**
	 * 获取钩子用来检测碰撞的一个矩形的一条边的2个端点
	 * 
	 * @param p1
	 * @param p2
	 */
	public void getEndPoints(Vector2 p1, Vector2 p2) {
		p1.set(endPoint1);
		p2.set(endPoint2);
	}
	
	private Vector2 endPoint1 = new Vector2();
	private Vector2 endPoint2 = new Vector2();
	
	/**
	 * 获取钩子尖端的坐标点
	 * 
	 * @param p
	 */
	public void getHookPoint(Vector2 p) {
		p.set(hookPoint);
	}
	
	private Vector2 hookPoint = new Vector2();
	
	public void setPredotLength(float length) {
		data.preDotLength = length;
		// Example: length 100, dot height 9 and dotSpace 1 give 10 dots.
		numPredot = (int) (length / (data.predot.getRegionHeight() + data.dotSpace));
	}
	
	public float getAngle() {
		return angle;
	}
	
	public void setCastSpeed(float speed) {
		data.castSpeed = speed;
	}
	
	public float getCastSpeed() {
		return data.castSpeed;
	}
	
	public void setPullSpeed(float speed) {
		data.pullSpeed = speed;
	}
	
	public float getPullSpeed() {
		return data.pullSpeed;
	}
	
	public void setHook(TextureRegion hook) {
		data.hook = hook;
	}
	
	public TextureRegion getHook() {
		return data.hook;
	}
	
	public void setCostPerCast(int costPerCast) {
		data.costPerCast = costPerCast;
	}
	
	public int getCostPerCast() {
		return data.costPerCast;
	}
	
	public boolean isMaxLv() {
		// These checks put levels from 0 to 5; below the top level, nextLvCostPerCast reads
		// HookFactory.costPerCasts at lv + 1.
		return data.lv == 5;
	}
	
	public boolean isMinLv() {
		return data.lv == 0;
	}
	
	public int getLv() {
		return data.lv;
	}
	
	public void setLv(int lv) {
		data.lv = lv;
	}
	
	public int nextLvCostPerCast() {
		return isMaxLv() ? data.costPerCast : HookFactory.costPerCasts[data.lv + 1];
	}
	
	private float localX, localY;
	
	public void setLocal(float x, float y) {
		localX = x;
		localY = y;
	}
	
	public float getLocalX() {
		return localX;
	}
	
	public float getLocalY() {
		return localY;
	}
	
	public boolean isCanChange() {
		return state == HookState.Stop || state == HookState.Swinging;
	}
	
	private Miner miner;
	
	public void setMiner(Miner miner) {
		this.miner = miner;
	}
	
	public Miner getMiner() {
		return this.miner;
	}
	
	public boolean isLeft() {
		return miner.isFemale();
	}

	private void swing(float delta) {
		angle += (angularSpeed * direction * delta);

		// Reaching a limit clamps the angle to it and reverses the direction.
		if (angle >= maxAngle) {
			setToLeft();
		} 
		else if (angle <= minAngle) {
			setToRight();
		}
	}

	private void setToLeft() {
		direction = -1;
		angle = maxAngle;
	}


	private void setToRight() {
		direction = 1;
		angle = minAngle;
	}
	
	private Vector2 heading = new Vector2();	

	private void updatePosition(float delta) {
		if (state == HookState.Casting || state == HookState.Translating) {
			// While translating, the rope keeps growing at cast speed.
			ropeLength += data.castSpeed * delta;
		} 
		else if (state == HookState.Pulling) {
			ropeLength -= pullSpeed() * delta;
			// Once back at the original length, the rope is clamped to it and any dragged object
			// is handed to the miner.
			if (ropeLength <= data.ropeOriginLength) {
				state = HookState.Swinging;
				if(isStop) {
					state = HookState.Stop;
					resetPosition();
				}
				
				ropeLength = data.ropeOriginLength;

				// 成功捕获物体
				if (draggedObject != null) {
					// 变成使用者的物品
					miner.catchObject(draggedObject);
					draggedObject.remove();
					draggedObject = null;

					direction = MathUtils.randomBoolean() ? 1 : -1;
				}
			}
		}

		heading.x = (float) Math.cos(angle);
		heading.y = (float) Math.sin(angle);
		// The rope end lies ropeLength along heading (cos angle, sin angle) from the hook's
		// position; the tip lies ropeOriginLength back toward the pivot.
		center.x = getX() + ropeLength * heading.x;
		center.y = getY() + ropeLength * heading.y;
		hookPoint.x = center.x - data.ropeOriginLength * heading.x;
		hookPoint.y = center.y - data.ropeOriginLength * heading.y;

		if ((state == HookState.Pulling || state == HookState.Translating) && draggedObject != null) {
			draggedObject.setPosition(center.x - draggedObject.getWidth() / 2, 
					center.y - draggedObject.getHeight() / 2);
		}
		
		// 垂直于绳子方向的单位向量，用于计算钩子两端的端点
		float dx = center.x - getX();
		float dy = center.y - getY();
		// (nx, ny) is the unit vector perpendicular to the rope, with ny never negative; the sign
		// choice on nx keeps it perpendicular for both signs of dx. The end points sit half the
		// hook width on either side of the rope end.
		float ny = (float) Math.sqrt((dx * dx) /  (dx * dx + dy * dy));
		float nx = (dx < 0 ? dy : -dy) / (float) Math.sqrt(dx * dx + dy * dy);
		float hw = data.hookWidth/ 2;
		endPoint1.x = center.x + hw * nx;
		endPoint1.y = center.y + hw * ny;
		endPoint2.x = center.x - hw * nx;
		endPoint2.y = center.y - hw * ny;
	}

	// 碰到边缘后拉回
	private void checkCollisionWithEdges() {
		// In any state, reaching the logical width in x, the logical height in y, or x of 0
		// switches to pulling.
		if (center.x >= config.getLogicWidth() || center.y >= config.getLogicHeight()
				|| center.x <= 0) {
			state = HookState.Pulling;
		}
	}

	//是否碰撞了物品
	private void checkCollisionWithObjs() {
		if (state == HookState.Casting) {
			CapturableObject obj = objsHolder.checkCollision(this);
			if (obj != null) {
				// Removed from the holder before pullObject moves it to the stage, and marked
				// uncatchable until a release restores it.
				obj.remove();
				pullObject(obj);
				obj.setCanCatch(false);
			}
		}
	}

	private float pullSpeed() {
		// Weight slows retraction: a pull speed of 300 with weight 100 gives 200.
		return draggedObject != null ? data.pullSpeed - draggedObject.getWeight() : data.pullSpeed;
	}

	/**
	 * 绘制钩子
	 * 
	 * @param batch
	 */
	private void drawHook(SpriteBatch batch, float degrees) {
		// Drawn ropeOriginLength tall, with its rotation origin at the centre of the tip, rotated
		// by the rope angle.
		batch.draw(data.hook,
				hookPoint.x - data.hookWidth / 2,
				hookPoint.y,
				data.hookWidth,
				data.ropeOriginLength,
				data.hookWidth / 2,
				0, 1, 1, degrees);
	}
	
	/**
	 * 绘制前端辅助点
	 * 
	 * @param batch
	 */
	private void drawPredots(SpriteBatch batch, float degrees) {
		float x = center.x;
		float y = center.y;
		
		// Dots are one region height plus dotSpace apart along the rope, starting at the rope end.
		float space = data.predot.getRegionHeight() + data.dotSpace;
		
		float sx = space * heading.x;
		float sy = space * heading.y;
		
		float halfRegionWidth = data.predot.getRegionWidth() / 2f;
		
		for(int i = 0; i < curNum; i++) {
			batch.draw(data.predot,
					x - halfRegionWidth,
					y,
					data.predot.getRegionWidth(),
					data.predot.getRegionHeight(),
					halfRegionWidth,
					0,
					1,
					1,
					degrees);
			x += sx;
			y += sy;
		}
	}

	/**
	 * 绘制后端辅助点
	 * 
	 * @param batch
	 */
	private void drawSufdots(SpriteBatch batch, float degrees) {
		float space = data.sufdot.getRegionHeight() + data.dotSpace;
		
		float len = ropeLength - data.ropeOriginLength;
		// The dot count is the extension beyond the original length divided by the spacing,
		// truncated; an extension of 205 with spacing 10 gives 20 dots.
		int numSufdot = (int) (len / space);
		
		len = space * numSufdot;
		
		// Because len is trimmed to whole spacings, the first dot lands within one spacing of the
		// pivot (5 units in the 205 example), and the dots step outward toward the rope end.
		float x = center.x - (data.ropeOriginLength + len) * heading.x;
		float y = center.y - (data.ropeOriginLength + len) * heading.y;
		
		float disX = space * heading.x;
		float disY = space * heading.y;
		
		float halfRegionWidth = data.sufdot.getRegionWidth() / 2f;
		
		for(int i = 0; i < numSufdot; i++) {
			batch.draw(data.sufdot, 
					x - halfRegionWidth, 
					y, 
					data.sufdot.getRegionWidth(), 
					data.sufdot.getRegionHeight(), 
					halfRegionWidth, 
					0, 1, 1, degrees);
			
			x += disX;
			y += disY;
		}
	}
}
