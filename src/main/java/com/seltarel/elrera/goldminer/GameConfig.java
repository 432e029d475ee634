package com.seltarel.elrera.goldminer;

import com.elrera.minigdx.Gdx;
import com.elrera.minigdx.Preferences;
import com.elrera.minigdx.math.MathUtils;
import com.elrera.minigdx.math.WindowedMean;

/**
 * 
 * 游戏配置类
 *
 */
public class GameConfig {

	//私有变量
	private static GameConfig instance;


	//用户属性
	private int playerGold;
	private boolean isAudioOpen;
	private int innings;
	private boolean wasGetExitAward;
	private boolean wasGetTreasureAward;
	private boolean wasGetGift;
	private boolean isFirstLaunch;
	private int numTakeAll; //抢夺敌人的次数
	private int numPauseOpponent; //冻结对手的次数

	//系统属性
	private final Preferences prefs = Gdx.app.getPreferences("GoldMiner");

	private static final float LOGIC_WIDTH = 800f;    //游戏逻辑宽度
	private static final float LOGIC_HEIGHT = 480f;    //游戏逻辑高度
	private final int GAME_TIME = 60;                 //游戏时间
	private final int WARNING_TIME = 50;              //警告时间
	/**
	 * Window of 2, so the AI target follows the mean of the last two recorded player scores. Only
	 * the mean is persisted, not the two scores.
	 */
	private final WindowedMean playerScoreMean = new WindowedMean(2);   //用户得分平均值
	private final int INIT_GOLD = 15000;                            //用户初始金币

	private GameConfig() {

	}

	/**
	 * 获取实例 
	 * @return
	 */
	public static GameConfig getInstance() {
		// Created on the first call and kept for the life of the process.
		if (instance == null) {
			instance = new GameConfig();
		}
		return instance;
	}

	/**
	 * @return the logic_width
	 */
	public float getLogicWidth() {
		return LOGIC_WIDTH;
	}

	/**
	 * @return the logic_height
	 */
	public float getLogicHeight() {
		return LOGIC_HEIGHT;
	}

	/**
	 * @return the game_time
	 */
	public int getGameTime() {
		return GAME_TIME;
	}

	/**
	 * @return the warning_time
	 */
	public int getWarningTime() {
		return WARNING_TIME;
	}

	/**
	 * 下一关
	 */
	public void nextInnings() {
		// Changes memory only; saveConfig persists it.
		innings++;
	}

	/**
	 * 获取关卡
	 * @return
	 */
	public int getInnings() {
		return innings;
	}

	/**
	 * @return the playerGold
	 */
	public int getPlayerGold() {
		return playerGold;
	}

	/**
	 * @param playerGold the playerGold to set
	 */
	public void setPlayerGold(int playerGold) {
		this.playerGold = playerGold;
	}

	/**
	 * 添加用户得分
	 * @param playerScore
	 */
	public void addPlayerScore(int playerScore) {
		playerScoreMean.addValue(playerScore);
	}

	/**
	 * 获取AI目标得分
	 * @return
	 */
	public int getAiTargetScore() {
		// Round 1 picks 1500 to 2000 and round 2 picks 2000 to 2500. Any other round, including
		// the stored default 0, uses the recent score mean. The result never drops below 1500:
		// scores of 1200 and 1400 give a mean of 1300, which is raised to 1500.
		int target_score = (int) (innings == 1 ? MathUtils.random(1500, 2000) : (innings == 2 ? MathUtils.random(2000, 2500) : playerScoreMean.getMean()));
		if(target_score < 1500) {
			target_score = 1500;
		}
		return target_score;	
	}

	/**
	 * 获取AI初始金币
	 * @return
	 */
	public int getAiInitialGold() {
		// 20% above the player's gold, truncated, then cut down to a multiple of 100. For example
		// 12345 becomes 14814 and then 14800; the starting 15000 gives 18000.
		int gold = (int) (getPlayerGold() * 1.2f);
		return gold - (gold % 100); //Gives a gold that is divisible by 100 
	}

	/**
	 * 是否开启声音
	 * @return the isAudioOpen
	 */
	public boolean isAudioOpen() {
		return isAudioOpen;
	}

	/**
	 * 反转状态 
	 */
	public void flipAudioOpen() {
		isAudioOpen = !isAudioOpen;
	}

	/**
	 * 设置是否开启声音
	 * @param isAudioOpen the isAudioOpen to set
	 */
	public void setAudioOpen(boolean isAudioOpen) {
		this.isAudioOpen  = isAudioOpen;
	}

	/**
	 * 是否第一次加载
	 * @return the isFirstLaunch
	 */
	public boolean isFirstLaunch() {
		return isFirstLaunch;
	}

	/**
	 * 设置第一次加载
	 * @param isFirstLaunch the isFirstLaunch to set
	 */
	public void setFirstLaunch(boolean isFirstLaunch) {
		this.isFirstLaunch = isFirstLaunch;
	}

	/**
	 * 设置抢敌人金币次数
	 * @param value
	 */
	public void setNumTakeAll(int value) {
		numTakeAll = value;
	}

	/**
	 * 获取抢敌人金币次数
	 * @return
	 */
	public int getNumTakeAll() {
		return numTakeAll;
	}

	/**
	 * 是否获取游戏退出的奖励
	 * @return the wasGetExitAward
	 */
	public boolean wasGetExitAward() {
		return wasGetExitAward;
	}

	/**
	 * 设置是否获取游戏退出的奖励
	 * @param wasGetExitAward the wasGetExitAward to set
	 */
	public void setWasGetExitAward(boolean wasGetExitAward) {
		this.wasGetExitAward = wasGetExitAward;
	}

	/**
	 * 是否获取宝藏奖励
	 * @return the wasGetTreasureAward
	 */
	public boolean wasGetTreasureAward() {
		return wasGetTreasureAward;
	}

	/**
	 * 设置是否获取宝藏奖励
	 * @param wasGetTreasureAward the wasGetTreasureAward to set
	 */
	public void setWasGetTreasureAward(boolean wasGetTreasureAward) {
		this.wasGetTreasureAward = wasGetTreasureAward;
	}

	/**
	 * 加载存储的数据
	 */
	public void loadConfig() {
		// These defaults apply on the first run: 15000 gold, audio on, round 0, first launch true.
		playerGold = prefs.getInteger("playerGold", INIT_GOLD);
		isAudioOpen = prefs.getBoolean("isAudioOpen", true);
		innings = prefs.getInteger("innings", 0);
		playerScoreMean.setMean(prefs.getFloat("playerScoreMean", 0f));
		isFirstLaunch = prefs.getBoolean("isFirstLaunch", true);
		numTakeAll = prefs.getInteger("numTakeAll", 0);
		numPauseOpponent = prefs.getInteger("numPauseOpponent", 0);
		wasGetExitAward = prefs.getBoolean("wasGetExitAward", false);
		wasGetTreasureAward = prefs.getBoolean("wasGetTreasureAward", false);
		wasGetGift = prefs.getBoolean("wasGetGift", false);
	}

	/**
	 * 存储游戏数据
	 */
	public void saveConfig() {
		// Keys must match loadConfig exactly. A key renamed on one side falls back to its default
		// on the next load.
		prefs.putBoolean("isAudioOpen", isAudioOpen);
		prefs.putInteger("playerGold", playerGold);
		prefs.putInteger("innings", innings);
		prefs.putFloat("playerScoreMean", playerScoreMean.getMean());
		prefs.putBoolean("isFirstLaunch", isFirstLaunch);
		prefs.putInteger("numTakeAll", numTakeAll);
		prefs.putInteger("numPauseOpponent", numPauseOpponent);
		prefs.putBoolean("wasGetExitAward", wasGetExitAward);
		prefs.putBoolean("wasGetTreasureAward", wasGetTreasureAward);
		prefs.putBoolean("wasGetGift", wasGetGift);
		prefs.flush(); //Persist - Commit Changes
	}

	/**
	 * @return the wasGetGift
	 */
	public boolean isWasGetGift() {
		return wasGetGift;
	}

	/**
	 * @param wasGetGift the wasGetGift to set
	 */
	public void setWasGetGift(boolean wasGetGift) {
		this.wasGetGift = wasGetGift;
	}

	/**
	 * 获取冻结对手的次数
	 * @return
	 */
	public int getNumPauseOpponent() {
		return numPauseOpponent;
	}

	/**
	 * 设置冻结对手的次数
	 * @param numPauseOpponent
	 */
	public void setNumPauseOpponent(int numPauseOpponent) {
		this.numPauseOpponent = numPauseOpponent;
	}


}
