/*
 * Starts the game and drives the shared per-frame work. create() turns off debug mode, registers
 * the Actor tween accessor, loads the saved values into the GameConfig singleton, prepares
 * CapturableObjectFactory, catches the back key and opens the splash screen. update() runs the
 * base update and then advances one TweenManager that screens reach through
 * getGobalTweenManager(). dispose() writes GameConfig back to preferences after the base disposal.
 */
package com.seltarel.elrera.goldminer;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.seltarel.elrera.goldminer.screens.SplashScreen;
import com.seltarel.elrera.goldminer.utils.CapturableObjectFactory;
import com.elrera.minigdx.Game;
import com.elrera.minigdx.Gdx;
import com.elrera.minigdx.graphics.FPSLogger;
import com.elrera.minigdx.scenes.Actor;
import com.elrera.minigdx.tween.ActorAccessor;

/**
 * 游戏
 *
 */
public class GoldMinerGame extends Game {

	//私有变量
	private static final int MAX_WAYPOINTS = 0;
	private static final FPSLogger fpsLog = new FPSLogger();
	/**
	 * One manager for the whole game, advanced in update() whatever screen is showing.
	 */
	private final TweenManager gobalTweenManager = new TweenManager();

	/**
	 * 创建游戏
	 * @see com.elrera.minigdx.Game#create()
	 */
	@Override
	public void create() {
		//关闭debug模式
		Gdx.app.setDebugMode(false);
		// Tweens on an Actor need its accessor registered first, so this runs before the first
		// screen is built.
		initializeTween();
		// 加载存储数据
		GameConfig.getInstance().loadConfig();
		// 加载资源
		CapturableObjectFactory.initialize();
		//捕获返回键
		Gdx.input.setCatchBackKey(true);
		// 设置场景为Splash
		setScreen(new SplashScreen(this));
	}

	/**
	 * 初始化补间动画
	 */
	private void initializeTween() {
		Tween.registerAccessor(Actor.class, new ActorAccessor());
		Tween.setWaypointsLimit(MAX_WAYPOINTS);
	}

	/**
	 * 更新游戏数据
	 * @see com.elrera.minigdx.Game#update(float)
	 */
	@Override
	public void update(float delta) {
		super.update(delta);
		//更新补间动画
		gobalTweenManager.update(delta);
	}

	/**
	 * 销毁游戏
	 * @see com.elrera.minigdx.Game#dispose()
	 */
	@Override
	public void dispose() {
		super.dispose();
		// 保存游戏数据
		GameConfig.getInstance().saveConfig();
	}

	public TweenManager getGobalTweenManager() {
		return gobalTweenManager;
	}

}
