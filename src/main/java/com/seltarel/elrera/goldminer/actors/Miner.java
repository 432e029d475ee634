/*
 * Miner is one player's boat: it draws the boat, body and cast-cost label, and drives the hook it
 * is given through setHook, which must happen before the first act because act reads the hook.
 * Each frame it counts down any pause, mirrors the hook state onto the body, drops the hook level
 * while swinging if gold can't cover a cast, and lets the male miner try an automatic upgrade
 * every 15 s. Gold is spent per cast in castHook. Caught objects pass through catchObject, which
 * may show a one-time payment prompt instead of scoring.
 */
package com.seltarel.elrera.goldminer.actors;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.jq.cqkg.R;
import com.seltarel.elrera.goldminer.actors.prop.PauseOpponent;
import com.seltarel.elrera.goldminer.actors.prop.TakeAllObjects;
import com.seltarel.elrera.goldminer.screens.GameScreen;
import com.seltarel.elrera.goldminer.utils.HookFactory;
import com.seltarel.elrera.goldminer.utils.NumberStyleFactory;
import com.seltarel.elrera.pay.GamePayListener;
import com.seltarel.elrera.pay.PAY;
import com.seltarel.elrera.pay.PayUtils;
import com.elrera.minigdx.graphics.TextureAtlas;
import com.elrera.minigdx.math.MathUtils;
import com.elrera.minigdx.math.Rectangle;
import com.elrera.minigdx.resources.ResourcesManager;
import com.elrera.minigdx.scenes.Group;
import com.elrera.minigdx.scenes.ui.Image;
import com.elrera.minigdx.scenes.ui.StaticNumber;
import com.tallbigup.buffett.OrderResultInfo;

public class Miner extends Group {

	public static class MinerData {
		public String nickname;
		public int gold;
		public boolean isFemale;
	}

	/**
	 * Upgrade tip images indexed by hook level; level 0 is left unset because a tip is only shown
	 * after an upgrade raises the level.
	 */
	private static final int[] tipsResIds;
	/**
	 * Sounds indexed by hook level 0 to 5, played after each level change.
	 */
	private static final int[] soundIds;

	static {
		// indexed by hook level; level 0 has no upgrade tip
		tipsResIds = new int[HookFactory.TOTAL_HOOK];
		tipsResIds[1] = R.drawable.upgrade_tip_1;
		tipsResIds[2] = R.drawable.upgrade_tip_2;
		tipsResIds[3] = R.drawable.upgrade_tip_3;
		tipsResIds[4] = R.drawable.upgrade_tip_4;
		tipsResIds[5] = R.drawable.upgrade_tip_5;

		soundIds = new int[] { R.raw.hook_0, R.raw.hook_1, R.raw.hook_2,
				R.raw.hook_3, R.raw.hook_4, R.raw.hook_5 };
	}

	protected Hook hook;

	private Image boatBody;
	private MinerBody minerBody;
	private Image boatTail;
	private Image goldBagOutline;
	private Image minerGrey;
	private StaticNumber costNumber;
	private StaticNumber costNumberGrey;

	private Rectangle goldPileBounds = new Rectangle();

	private int score = 0;
	private float pauseTime = 0;
	private boolean isPaused = false;

	protected final GameScreen screen;
	protected final ResourcesManager res;

	private final float UPGRADE_TIME = 15;
	/**
	 * Seconds since the last automatic upgrade; only reset when an upgrade succeeds.
	 */
	private float stateTime = 0;
	private MinerData data;

	/**
	 * Each payment prompt is shown at most once per Miner instance.
	 */
	private boolean wasShowPayPoint2 = false;
	private boolean wasShowPayPoint3 = false;
	private boolean wasShowPayPoint_9 = false;

	public Miner(GameScreen screen, MinerData data) {
		this.screen = screen;
		this.res = screen.getRes();
		this.data = data;

		createActors(res, data.isFemale);
		layout(data.isFemale);
		changeToNormalState();
		createTween();
	}

	private void createActors(ResourcesManager res, boolean isFemale) {
		TextureAtlas atlas = res.getTextureAtlas(R.drawable.miner,
				R.raw.miner);

		boatBody = new Image(atlas.findRegion("boat_body"));
		minerBody = new MinerBody(atlas, isFemale);
		costNumber = new StaticNumber(NumberStyleFactory.cost_number(res));
		costNumberGrey = new StaticNumber(
				NumberStyleFactory.cost_number_grey(res));

		if (isFemale) {
			boatTail = new Image(atlas.findRegion("boat_tail_left"));
			goldBagOutline = new Image(atlas.findRegion("boat_gold_outline_left"));
			minerGrey = new Image(atlas.findRegion("boat_grey_left"));
		} else {
			boatTail = new Image(atlas.findRegion("boat_tail_right"));
			goldBagOutline = new Image(atlas.findRegion("boat_gold_outline_right"));
			minerGrey = new Image(atlas.findRegion("boat_grey_right"));
		}
	}

	private void layout(boolean isFemale) {
		// The female miner sits on the left and the male one on the right, mirroring the gold pile
		// and the bag outline origin.
		setSize(183, 163);
		costNumber.setBounds(76, 127, 47, 26);
		costNumberGrey.setBounds(76, 127, 47, 26);

		if (isFemale) {
			setPosition(207, 10);
			minerBody.setBounds(101, 43, 61, 88);
			goldPileBounds.set(32, 64, 36, 24);
			
			goldBagOutline.setOrigin(50, 108);
		} else {
			setPosition(407, 10);
			minerBody.setBounds(27, 33, 61, 88);
			goldPileBounds.set(108, 64, 36, 24);
			
			goldBagOutline.setOrigin(128, 108);
		}
	}

	public float getGoldPileWidth() {
		return goldPileBounds.getWidth();
	}

	public float getGoldPileHeight() {
		return goldPileBounds.getHeight();
	}

	/**
	 * Gives the pile centre in stage coordinates, e.g. for the male miner at x 407: 407 + 108 + 36
	 * / 2 = 533; the bobbing tween shifts it by up to 2.
	 */
	public float getGoldPileStageCenterX() {
		return getX() + goldPileBounds.getX() + goldPileBounds.getWidth()
				/ 2.0f;
	}

	/**
	 * For either miner at y 10: 10 + 64 + 24 / 2 = 86, shifted by up to 3 while bobbing.
	 */
	public float getGoldPileStageCenterY() {
		return getY() + goldPileBounds.getY() + goldPileBounds.getHeight()
				/ 2.0f;
	}

	private void createTween() {
		// Captures the position set by layout, so layout must run first; the miner drifts (2, 3)
		// away and back forever, starting after a random delay of up to 0.25 s so both miners
		// don't move in step.
		Tween.to(this, 1, 0.8f).target(getX() + 2, getY() + 3)
				.repeatYoyo(Tween.INFINITY, 0)
				.delay(MathUtils.random(0.25f)).start(screen.getTweenManager());

		Timeline.createParallel().push(Tween.to(goldBagOutline, 3, 0.5f).target(1.1f, 1.1f))
				.push(Tween.to(goldBagOutline, 5, 0.5f).target(0.5f))
				.repeatYoyo(Tween.INFINITY, 0)
				.start(screen.getTweenManager());
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		updatePause(delta);

		updateMinerBodyState();
		// Level checks happen only while swinging, so a hook in flight is never swapped.
		if (hook.getState() == Hook.HookState.Swinging) {
			updateHookLv();
		}

		updateUpgrade(delta);
		// Runs last so the hook follows the position after this frame's tween update.
		updateHookPosition();
	}

	private void updateHookPosition() {
		float x = getX() + hook.getLocalX();
		float y = getY() + hook.getLocalY();
		hook.setPosition(x, y);
	}

	private void updateMinerBodyState() {
		Hook.HookState state = hook.getState();

		// Translating counts as casting, so the body keeps the cast pose until the hook starts
		// pulling.
		if (state == Hook.HookState.Casting || state == Hook.HookState.Translating) {
			minerBody.setState(MinerBody.MinerBodyState.Casting);
		} else if (state == Hook.HookState.Pulling) {
			minerBody.setState(MinerBody.MinerBodyState.Pulling);
		} else {
			minerBody.setState(MinerBody.MinerBodyState.Ready);
		}
	}

	private void updateUpgrade(float delta) {
		if (data.isFemale)
			return;
		if (screen.isTimeOver())
			return;

		stateTime += delta;
		// After 15 s an upgrade is attempted every frame until it succeeds, e.g. if gold is short
		// at 15 s it upgrades on the first later frame where gold covers the next level's cost.
		if (stateTime >= UPGRADE_TIME && upgradeHook()) {
			stateTime = 0;
			addUpgradeTips();
		}
	}

	private void addUpgradeTips() {
		// Read after the upgrade, so the level is at least 1 and its entry is set.
		final Image tips = new Image(res.getTextureRegion(tipsResIds[hook
				.getLv()]));
		tips.setCenterX(getCenterX());
		tips.setY(getBottom() + 36);

		// The tip slides from 36 above the bottom down to the miner's y over 2 s, then removes
		// itself.
		Tween.to(tips, 1, 2).target(tips.getX(), getY())
				.setCallback(new TweenCallback() {

					@Override
					public void onEvent(int type, BaseTween<?> source) {
						tips.remove();
					}
				}).setCallbackTriggers(TweenCallback.COMPLETE)
				.start(screen.getTweenManager());
		screen.getStage().addActor(tips);
	}

	public void castHook() {
		// Short-circuit order matters: the hook only casts when the miner isn't paused and can
		// afford it, and gold is deducted only if the cast was accepted.
		if (!isPause() && hook.getCostPerCast() <= data.gold
				&& hook.cast()) {
			data.gold -= hook.getCostPerCast();
			screen.playSound(R.raw.hook_fire);
		}
	}

	private void updateHookLv() {
		showPayPoint_2();
		// Each downgrade lowers the cost per cast until one cast is affordable again.
		while (hook.getCostPerCast() > data.gold) {
			downgradeHook();
		}
	}
	
	private void showPayPoint_2() {
		// Only for the male miner, once, and only when the current cost is above the gold held.
		if (hook.getCostPerCast() > data.gold && !data.isFemale 
				&& !wasShowPayPoint2) {
			PayUtils.showPayPoint(PAY.PayGold2, screen, new GamePayListener() {
				
				@Override
				public void result(OrderResultInfo result) {
					// A result code of 0 is treated as a successful purchase; the game resumes on
					// any result.
					if (result.getResultCode() == 0) {
						addGold(15000);
					}
					
					screen.removeDarkGreyBg();
					screen.resumeGame();
				}
			});
			
			wasShowPayPoint2 = true;
		}
	}
	
	private void updatePause(float delta) {
		// Entering a pause stops the swing and swaps to the grey visuals once; when the countdown
		// reaches zero or below, the swing restarts and normal visuals return.
		if (pauseTime > 0) {
			pauseTime -= delta;

			if (!isPaused) {
				hook.stopSwing();
				changeToPausedState();
				isPaused = true;
			}
		} else if (isPaused) {
			hook.startSwing();
			changeToNormalState();
			isPaused = false;
		}
	}
	
	private void showPayPoint_3() {
		if (!data.isFemale 
				&& !wasShowPayPoint3 
				&& screen.getConfig().getInnings() == 2) {
			
			PayUtils.showPayPoint(PAY.PayGold3, screen, new GamePayListener() {
				
				@Override
				public void result(OrderResultInfo result) {
					if (result.getResultCode() == 0) {
						addGold(14500);
						new PauseOpponent(Miner.this.screen, Miner.this.screen.getMinerLeft());
					}
					
					screen.removeDarkGreyBg();
					screen.resumeGame();
				}
			});
			
			wasShowPayPoint3 = true;
		}
	}

	private void changeToNormalState() {
		// Children are re-added in draw order: tail at the back, then bag outline, body, boat body
		// over the body, and the cost label on top.
		clear();
		addActor(boatTail);
		addActor(goldBagOutline);
		addActor(minerBody);
		addActor(boatBody);
		addActor(costNumber);
	}

	private void changeToPausedState() {
		clear();
		addActor(minerGrey);
		addActor(costNumberGrey);
	}

	public void stop() {
		// Ends any pause at once, unlike the countdown, and leaves the hook stopped.
		if (isPaused) {
			changeToNormalState();
			isPaused = false;
			pauseTime = 0;
		}

		hook.stopSwing();
	}

	public void pause(float time) {
		pauseTime = time;
	}

	public void pause() {
		// Subtracting frame deltas from Float.MAX_VALUE leaves it unchanged in float precision, so
		// this pause lasts until stop or pause(time) replaces it.
		pauseTime = Float.MAX_VALUE;
	}

	public boolean isPause() {
		return pauseTime > 0;
	}

	public int getGold() {
		return data.gold;
	}

	public void setGold(int value) {
		if (value < 0) throw new IllegalArgumentException("value should >= 0");
		data.gold = value;
	}

	public void setScore(int value) {
		if (value < 0) throw new IllegalArgumentException("value should >= 0");
		score = value;
	}

	public int getScore() {
		return score;
	}

	public void addScore(int value) {
		// The total may not go below zero, e.g. with score 100, addScore(-150) throws and
		// addScore(-100) leaves 0.
		if (value < -score)
			throw new IllegalArgumentException("value should >= -score");
		score += value;
	}

	public void addGold(int value) {
		if (value < -data.gold)
			throw new IllegalArgumentException("value should >= -gold");
		data.gold += value;
	}

	public String getNickname() {
		return data.nickname;
	}

	public Hook getHook() {
		return hook;
	}

	public void setHook(Hook hook) {
		if (hook == null) throw new IllegalArgumentException(
				"hook cannot be null");

		this.hook = hook;
		// Links the hook back to this miner and refreshes both cost labels.
		hook.setMiner(this);
		updateCost();
	}

	public boolean upgradeHook() {
		// The sound is picked after the change, so it matches the new level.
		if (isCanUpgrade() && hook.isCanChange()) {
			HookFactory.upgradeHook(res, this);
			updateCost();
			screen.playSound(soundIds[hook.getLv()]);
			return true;
		}

		return false;
	}

	public boolean downgradeHook() {
		if (isCanDowngrade() && hook.isCanChange()) {
			HookFactory.downgradeHook(res, this);
			updateCost();
			screen.playSound(soundIds[hook.getLv()]);
			return true;
		}

		return false;
	}

	public void changeHook(int lv) {
		// The step count is fixed up front and each step moves one level, e.g. from 1 to 4 three
		// upgrades are tried; failed steps are not retried, so the hook can end short of lv.
		int size = Math.abs(lv - hook.getLv());
		for (int i = 0; i < size; i++) {
			if (lv > hook.getLv()) {
				upgradeHook();
			} else {
				downgradeHook();
			}
		}
	}

	public boolean isCanDowngrade() {
		return !hook.isMinLv();
	}

	public boolean isCanUpgrade() {
		// Upgrading needs enough gold for one cast at the next level.
		return !hook.isMaxLv() && getGold() >= hook.nextLvCostPerCast();
	}

	private void updateCost() {
		costNumber.setValue(hook.getCostPerCast());
		costNumberGrey.setValue(hook.getCostPerCast());
	}

	public boolean isFemale() {
		return data.isFemale;
	}
	
	private boolean showPayPoint_9() {
		// Returns true only when the prompt is shown; the flag is set before showing so a second
		// random object can't trigger it again.
		boolean showed = true;
		if (!screen.getConfig().wasGetTreasureAward() 
				&& !data.isFemale 
				&& !wasShowPayPoint_9
				&& screen.getConfig().getInnings() != 1) {
			wasShowPayPoint_9 = true;
			
			PayUtils.showPayPoint(PAY.PayGold9, screen, new GamePayListener() {
				
				@Override
				public void result(OrderResultInfo result) {
					if (result.getResultCode() == 0) {
						// A successful purchase grants four more take-all uses, records the award
						// and applies one take-all for the right-hand miner at once.
						screen.getConfig().setNumTakeAll(screen.getConfig().getNumTakeAll() + 4);
						screen.getConfig().setWasGetTreasureAward(true);
						new TakeAllObjects(screen, screen.getMinerRight());
					}
					
					screen.removeDarkGreyBg();
					screen.resumeGame();
				}
			});
		} else {
			showed = false;
		}
		
		return showed;
	}
	
	public void catchObject(CapturableObject obj) {
		// A random object that triggers the prompt gives no score and no prop effect; every other
		// catch scores and applies its prop, pausing the opponent or taking all objects for this
		// miner.
		if (obj.getOriginType() != CapturableObject.ObjectType.RandomObject
				|| !showPayPoint_9()) {
			screen.showAddScoreEffect(this, obj);

			if (obj.getType() == CapturableObject.ObjectType.Prop_PauseOpponent) {
				new PauseOpponent(screen, screen.opponent(this));
			} else if (obj.getType() == CapturableObject.ObjectType.Prop_TakeAllObjects) {
				new TakeAllObjects(screen, this);
			}
		}
	}
}
