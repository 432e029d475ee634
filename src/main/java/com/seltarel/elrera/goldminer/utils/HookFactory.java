/*
 * Configures a player's hook from a six-level table of cast speeds, hook images for female and
 * male miners, and per-cast costs. newHook sets the fixed geometry and swing data, then applies a
 * level through changeHookLevel. upgradeHook and downgradeHook use the same path to move the
 * current level by one.
 */
package com.seltarel.elrera.goldminer.utils;

import com.jq.cqkg.R;
import com.seltarel.elrera.goldminer.actors.CapturableObjectHolder;
import com.seltarel.elrera.goldminer.actors.Hook;
import com.seltarel.elrera.goldminer.actors.Hook.HookData;
import com.seltarel.elrera.goldminer.actors.Miner;
import com.elrera.minigdx.resources.ResourcesManager;

/**
 * 
 * 功能描述   : 工厂类 - 钩子（使用工厂模式，静态）
 *
 */
public class HookFactory 
{
	//钩子默认（最初）等级
	public static final int defaultLv = 2;
	//钩子总计等级
	public static final int TOTAL_HOOK = 6;
	//定义每个等级的抛出速度
	public static final float[] castSpeeds = { 120, 140, 170, 210, 260, 310 };
	//定义用于表示每个等级的女性钩子图片id
	public static final int[] femaleHookIds = {
		R.drawable.hook_lv_0_female,
		R.drawable.hook_lv_1,
		R.drawable.hook_lv_2,
		R.drawable.hook_lv_3,
		R.drawable.hook_lv_4,
		R.drawable.hook_lv_5
	};//【在这里可以修改每个等级对应的不同钩子图片id】
	/**
	 * Uses the same level order as femaleHookIds, and only the level 0 image differs between the
	 * two tables.
	 */
	public static final int[] maleHookIds = {
		R.drawable.hook_lv_0_male,
		R.drawable.hook_lv_1,
		R.drawable.hook_lv_2,
		R.drawable.hook_lv_3,
		R.drawable.hook_lv_4,
		R.drawable.hook_lv_5
	};//【在这里可以修改每个等级对应的不同钩子图片id】
	//定义每个等级消耗的金币
	public static final int[] costPerCasts = { 0, 100, 150, 200, 250, 300 };
	
	//定义钩子图片宽度、初始比例长度、子坐标点长度、摇摆角度、摇摆速度
	public static final int WIDTH = 35;
	public static final int HEIGHT = 75;
	public static final int PREDOT_LENGTH = 120;
	public static final float SWING_ANGLE = 1.3089969f;	//75度（弧度）
	public static final float SWING_SPEED = 90f;
	
	public static Hook createDefaultHook(CapturableObjectHolder objsHolder, ResourcesManager res, boolean isFemale)
	{
		return newHook(objsHolder, res, defaultLv, isFemale);
	}
	
	public static Hook newHook(
			CapturableObjectHolder objsHolder, ResourcesManager res, int lv, 
		boolean isFemale)
	{
		// Creation rejects a bad level with an exception, while changeHookLevel silently ignores
		// one.
		if (lv < 0 || lv >= TOTAL_HOOK) throw new IllegalArgumentException("hook's level should be >= 0 and < " + TOTAL_HOOK);
		//根据传入的参数创建钩子数据
		HookData data = new HookData();
		{//初始化数据内容
			data.hookWidth = WIDTH;
			data.ropeOriginLength = HEIGHT;
			data.preDotLength = PREDOT_LENGTH;
			data.swingAngle = SWING_ANGLE;
			data.swingSpeed = SWING_SPEED;
			data.predot = res.getTextureRegion(R.drawable.hook_predot);
			data.sufdot = res.getTextureRegion(R.drawable.hook_sufdot);
		}
		//初始化默认钩子
		Hook hook = new Hook(data, objsHolder);
		// Speed, image and cost depend on the level, so they are applied after construction
		// through the same method used for later level changes.
		changeHookLevel(res, hook, lv, isFemale);
		//返回钩子
		return hook;
	}
	
	//改变钩子等级
	public static void changeHookLevel(ResourcesManager res, Hook hook, int lv, boolean isFemale)
	{
		if (lv < 0 || lv >= TOTAL_HOOK) return;
		
		hook.setCastSpeed(castSpeeds[lv]);
		// Pulling back is 25% faster than casting: level 2 casts at 170 and pulls at 212.5.
		hook.setPullSpeed(castSpeeds[lv] * 1.25f/*强制回收速度*/);
		hook.setHook(res.getTextureRegion(isFemale ? femaleHookIds[lv] : maleHookIds[lv]));
		// Level 0 casts for free and level 2 costs 150 per cast.
		hook.setCostPerCast(costPerCasts[lv]);
		hook.setLv(lv);
	}
	
	//升级钩子
	public static void upgradeHook(ResourcesManager res, Miner miner)
	{
		Hook hook = miner.getHook();
		if (!hook.isMaxLv())
		{
			int lv = hook.getLv();
			lv += 1;
			// changeHookLevel also ignores any level of TOTAL_HOOK or more, so the upper bound
			// holds twice.
			changeHookLevel(res, hook, lv, miner.isFemale());
		}
	}
	
	//降级钩子
	public static void downgradeHook(ResourcesManager res, Miner miner)
	{
		Hook hook = miner.getHook();
		if (!hook.isMinLv())
		{
			int lv = hook.getLv();
			lv -= 1;
			// The miner's isFemale value chooses which image table the new level uses.
			changeHookLevel(res, hook, lv, miner.isFemale());
		}
	}
}
