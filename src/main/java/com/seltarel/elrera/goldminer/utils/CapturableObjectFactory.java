/*
 * Picks and builds the capturable objects placed in the mine by weighted random choice over
 * thirteen fixed kinds. initialize fills the kind table once through the single, lazily created
 * instance. refreshObjsOccurRatio then turns each kind's occurrence weight into a cumulative
 * ratio. randomGet draws an index against those ratios and wraps the chosen kind's ObjectData and
 * textures in a Mine. A draw of the random-object kind is re-rolled into a parallel table whose
 * entries look like the random object but carry another kind's type and price, and calls must go
 * initialize, refreshObjsOccurRatio, then randomGet.
 */
package com.seltarel.elrera.goldminer.utils;

import com.jq.cqkg.R;
import com.seltarel.elrera.goldminer.actors.CapturableObject;
import com.seltarel.elrera.goldminer.actors.CapturableObject.ObjectData;
import com.seltarel.elrera.goldminer.actors.CapturableObject.ObjectType;
import com.seltarel.elrera.goldminer.actors.Mine;
import com.elrera.minigdx.math.MathUtils;
import com.elrera.minigdx.resources.ResourcesManager;
import com.elrera.minigdx.scenes.ui.Image;

/**
 * 
 * 功能描述   : 使用工厂模式创建可抓取物  （使用单例模式）
 *
 */
public class CapturableObjectFactory 
{
	//单例实例
	private static CapturableObjectFactory instance;
	//私有构造函数
	private CapturableObjectFactory() {}
	//静态方法，用于获取单例工厂
	public static CapturableObjectFactory getInstance()
	{
		// The instance is created on the first request and reused afterwards, since nothing else
		// assigns it.
		if (instance == null)
		{
			instance = new CapturableObjectFactory();
		}
		return instance;
	}
	//是否进行初始化
	private static boolean isInitialized = false;
	public static void initialize()
	{
		// The flag makes repeated calls harmless, because only the first call builds the table.
		if (!isInitialized)
		{
			isInitialized = true;
			getInstance().initializeData();
		}
	}
	public static void refreshObjsOccurRatio()
	{
		// Weights are restored before the ratio pass because that pass turns occurWeight into
		// running sums in place. Running calculateObjsOccurRatio a second time without this reset
		// would add the sums up again. initialize must have run first, since every data slot is
		// read here.
		getInstance().calculateObjsOccurWeight();
		getInstance().calculateObjsOccurRatio();
	}
	public static CapturableObject randomGet(ResourcesManager res)
	{
		// refreshObjsOccurRatio must also have run before this, because randomIndex depends on the
		// last slot's occurRatio being 1.
		if (!isInitialized) throw new IllegalArgumentException("<initialize> should be call before this");
		return getInstance().get(res);
	}
	
	/**
	 * One slot per kind, in the order set in initializeData and the list below; data and
	 * randomData both have this length.
	 */
	private final int MAX_OBJECTS = 13;	//最多对象数
	
	private final DataSet[] data = new DataSet[MAX_OBJECTS];
	//定义数据集：
	//用于保存对象的初始权重、图片id、对象数据等信息
	private static class DataSet
	{
		/**
		 * This same ObjectData object is passed to every Mine built from this slot.
		 */
		ObjectData objectData;
		float initOccurWeight;	//初始出现权重
		/**
		 * After a refresh this holds the running sum of initOccurWeight up to and including this
		 * slot, not the slot's own weight.
		 */
		float occurWeight;	//当前出现权重
		/**
		 * Cumulative share of the total, rising to exactly 1 at the last slot; slot 0, for
		 * example, gets 60/630 ≈ 0.095.
		 */
		float occurRatio;	//当前出现比例
		int resId;	//对象图片id
		int outlineResId;	//对象轮廓图片id
	}
	
	/**
	 * Replacements used when the random-object kind is drawn; slot i mirrors data[i]'s type and
	 * price.
	 */
	private final DataSet[] randomData = new DataSet[MAX_OBJECTS];
	
	//初始化此工厂内的数据
	private void initializeData()	
	{
		//钻石
		data[0] = obj_diamond();
		//大金块
		data[1] = obj_gold_big();
		//中金块
		data[2] = obj_gold_middle();
		//小金块
		data[3] = obj_gold_small();
		//鞋
		data[4] = obj_shoe();
		//大石块
		data[5] = obj_stone_big();
		//中石块
		data[6] = obj_stone_middle();
		//小石块
		data[7] = obj_stone_small();
		//木箱
		data[8] = obj_wood();
		//暂停道具
		data[9] = obj_prop_pause();
		//全部道具
		data[10] = obj_prop_all();
		//随机对象道具
		data[11] = obj_random();
		//骷髅头
		data[12] = obj_skull();
		
		//初始化随机可抓取物对象数据（随机对象将随机成为以上任意对象）
		for (int i = 0; i < randomData.length; i++)
		{
			// Each entry is a fresh random-object DataSet, so it keeps that kind's images, size,
			// outline, weight and originType, and takes only type and price from the matching data
			// slot. For example, randomData[0] looks like the random object but is a Mine worth
			// 400. data must already be filled, which the order in this method ensures.
			randomData[i] = obj_random();
			//【随机对象的类型和价格将与列表中的对应对象一致】
			randomData[i].objectData.price = data[i].objectData.price;
			randomData[i].objectData.type = data[i].objectData.type;
		}
	}
	
	/**
	 * These values go to ObjectData.weight and are separate from the occurrence weights that drive
	 * the random choice.
	 */
	private final float WEIGHT_LOW = 25;	//定义：低权重
	private final float WEIGHT_MIDDLE = 45;	//定义：中权重
	private final float WEIGHT_HIGH = 70;	//定义：高权重
	
	//计算对象出现权重
	//【注意：此处尽可能直接对data进行操作】
	private void calculateObjsOccurWeight()	
	{
		for (int i = 0; i < data.length; i++)
		{
			// Only the base weight is used, so every refresh restores the same figures from
			// initOccurWeight.
			data[i].occurWeight = data[i].initOccurWeight;		//计算方式1：仅使用初始权重
		}
	}
	//计算对象出现几率
	private void calculateObjsOccurRatio()
	{
		//计算整体权重
		for (int i = 1; i < data.length; i++)
		{
			// Turns the weights into prefix sums: with the current weights, slots 0 to 8 reach 60,
			// 120 and so on up to 540, then 550, 555 and 570, ending at 630 in slot 12.
			data[i].occurWeight += data[i-1].occurWeight;
		}
		//计算几率
		float sum = data[data.length - 1].occurWeight;
		for (int i = 0; i < data.length; i++)
		{
			// Dividing each running sum by the total gives ratios that never fall, since every
			// weight is positive, and the last ratio is exactly 1. Slot 9 gets 550/630 ≈ 0.873 and
			// slot 10 gets 555/630 ≈ 0.881.
			data[i].occurRatio = data[i].occurWeight / sum;
		}
	}
	
	private CapturableObject get(ResourcesManager res) 
	{
		// Each slot comes up with probability proportional to its initOccurWeight, e.g. 60/630 for
		// the diamond and 15/630 for the random object.
		int index = randomIndex();
		DataSet dataSet = data[index];
		// 如果ID是随机对象，则再从随机可抓取物对象列表中随机
		if (dataSet.objectData.type == ObjectType.RandomObject)
		{
			while (true)
			{
				int replaceIndex = randomIndex();
				// Re-rolling until the index differs excludes the random-object slot itself, so
				// randomData[11], whose type is still RandomObject, is never returned, while the
				// other slots keep their relative odds.
				if (replaceIndex != index) { dataSet = randomData[replaceIndex]; break; }	//【如果替换的是本身则继续随机】
			}
		}
		//获取对应的可抓取物图片精灵
		Image mine = new Image(res.getTextureRegion(dataSet.resId));
		Image outline = new Image(res.getTextureRegion(dataSet.outlineResId));
		//根据随机到的对象数据初始化相应类型的挖矿
		return new Mine(dataSet.objectData, mine, outline);
	}
	
	private int randomIndex()	//根据几率获取随机索引
	{
		// chance lies in the range 0 to 1, matching the range of the cumulative ratios.
		float chance = MathUtils.random(0f, 1f);
		// The scan below returns the first slot whose cumulative ratio reaches chance. For chance
		// 0.88 it passes slot 9 (0.873) and stops at slot 10 (0.881), and a last ratio of 1 keeps
		// it inside the array.
		int index = 0;
		while (data[index].occurRatio < chance) index++;
		return index;
	}

	/*
	 * 【对象必须同时设定 width 和 height 】
	 * 【轮廓必须同时设定 outlineWidth 和 outlineHeight 】
	 * 
	 */

	/* 对象排列列表
	0	obj_diamond	//钻石
	1	obj_gold_big	//大金块
	2	obj_gold_middle	//中金块
	3	obj_gold_small	//小金块
	4	obj_shoe	//鞋
	5	obj_stone_big	//大石块
	6	obj_stone_middle	//中石块
	7	obj_stone_small	//小石块
	8	obj_wood	//木箱
	9   obj_prop_pause	道具：暂停对手钩
	10  obj_prop_all	道具：抓取全部对象
	11  obj_random	道具：随机对象
	12  obj_skull //骷髅头
	*/
	
	//钻石
	private DataSet obj_diamond()
	{
		// Every builder follows this pattern: an ObjectData with type, weight, price, outline and
		// size, then a DataSet holding the sprite and outline drawable ids and the base occurrence
		// weight.
		ObjectData data = new ObjectData();
		{
			data.type = ObjectType.Mine;
			data.weight = WEIGHT_LOW;	// 权重
			data.price = 400;	//价格
			data.outline = ObjectsOutlineData.getOutline("obj_diamond");
			data.width = 34; data.height = 29;
			// The outline box is the sprite size plus a margin for each kind, here 34+16 by 29+14,
			// which is 50 by 43.
			data.outlineWidth = data.width + 16/*轮廓颜色宽度*/;
			data.outlineHeight = data.height + 14/*轮廓颜色高度*/;
		}
		DataSet dataSet = new DataSet();
		dataSet.objectData = data;
		dataSet.resId = R.drawable.obj_diamond;
		dataSet.outlineResId = R.drawable.obj_diamond_outline;
		// All ten mine kinds share 60, so each has 60/630 odds against a total of 630.
		dataSet.initOccurWeight = 60;
		return dataSet;
	}
	
	//大金块
	private DataSet obj_gold_big()
	{
		ObjectData data = new ObjectData();
		{
			data.type = ObjectType.Mine;
			data.weight = WEIGHT_HIGH;	// 权重
			data.price = 300;	//价格
			data.outline = ObjectsOutlineData.getOutline("obj_gold_big");
			data.width = 68; data.height = 65;
			data.outlineWidth = data.width + 24/*轮廓颜色宽度*/;
			data.outlineHeight = data.height + 22/*轮廓颜色高度*/;
		}
		DataSet dataSet = new DataSet();
		dataSet.objectData = data;
		dataSet.resId = R.drawable.obj_gold_big;
		dataSet.outlineResId = R.drawable.obj_gold_big_outline;
		dataSet.initOccurWeight = 60;
		return dataSet;
	}
	
	//中金块
	private DataSet obj_gold_middle() 
	{
		ObjectData data = new ObjectData();
		{
			data.type = ObjectType.Mine;
			data.weight = WEIGHT_MIDDLE;	// 权重
			data.price = 250;	//价格
			data.outline = ObjectsOutlineData.getOutline("obj_gold_middle");
			data.width = 45; data.height = 40;
			data.outlineWidth = data.width + 32/*轮廓颜色宽度*/;
			data.outlineHeight = data.height + 28/*轮廓颜色高度*/;
		}
		DataSet dataSet = new DataSet();
		dataSet.objectData = data;
		dataSet.resId = R.drawable.obj_gold_middle;
		dataSet.outlineResId = R.drawable.obj_gold_middle_outline;
		dataSet.initOccurWeight = 60;
		return dataSet;
	}
	
	//小金块
	private DataSet obj_gold_small()
	{
		ObjectData data = new ObjectData();
		{
			data.type = ObjectType.Mine;
			data.weight = WEIGHT_LOW;	// 权重
			data.price = 200;	//价格
			data.outline = ObjectsOutlineData.getOutline("obj_gold_small");
			data.width = 30; data.height = 27;
			data.outlineWidth = data.width + 14/*轮廓颜色宽度*/;
			data.outlineHeight = data.height +  12/*轮廓颜色高度*/;
		}
		DataSet dataSet = new DataSet();
		dataSet.objectData = data;
		dataSet.resId = R.drawable.obj_gold_small;
		dataSet.outlineResId = R.drawable.obj_gold_small_outline;
		dataSet.initOccurWeight = 60;
		return dataSet;
	}
	
	//鞋
	private DataSet obj_shoe()
	{
		ObjectData data = new ObjectData();
		{
			data.type = ObjectType.Mine;
			data.weight = WEIGHT_LOW;	// 权重
			data.price = 500;	//价格
			data.outline = ObjectsOutlineData.getOutline("obj_shoe");
			data.width = 31; data.height = 30;
			data.outlineWidth = data.width + 28/*轮廓颜色宽度*/; 
			data.outlineHeight = data.height + 26/*轮廓颜色高度*/;
		}
		DataSet dataSet = new DataSet();
		dataSet.objectData = data;
		dataSet.resId = R.drawable.obj_shoe;
		dataSet.outlineResId = R.drawable.obj_shoe_outline;
		dataSet.initOccurWeight = 60;
		return dataSet;
	}
	
	//大石块
	private DataSet obj_stone_big()
	{
		ObjectData data = new ObjectData();
		{
			data.type = ObjectType.Mine;
			data.weight = WEIGHT_HIGH;	// 权重
			data.price = 150;	//价格
			data.outline = ObjectsOutlineData.getOutline("obj_stone_big");
			data.width = 68; data.height = 65;
			data.outlineWidth = data.width + 20/*轮廓颜色宽度*/;
			data.outlineHeight = data.height + 18/*轮廓颜色高度*/;
		}
		DataSet dataSet = new DataSet();
		dataSet.objectData = data;
		dataSet.resId = R.drawable.obj_stone_big;
		dataSet.outlineResId = R.drawable.obj_stone_big_outline;
		dataSet.initOccurWeight = 60;
		return dataSet;
	}
	
	//中石块
	private DataSet obj_stone_middle()
	{
		ObjectData data = new ObjectData();
		{
			data.type = ObjectType.Mine;
			data.weight = WEIGHT_MIDDLE;	// 权重
			data.price = 100;	//价格
			data.outline = ObjectsOutlineData.getOutline("obj_stone_middle");
			data.width = 45; data.height = 40;
			data.outlineWidth = data.width + 22/*轮廓颜色宽度*/; 
			data.outlineHeight = data.height + 20/*轮廓颜色高度*/;
		}
		DataSet dataSet = new DataSet();
		dataSet.objectData = data;
		dataSet.resId = R.drawable.obj_stone_middle;
		dataSet.outlineResId = R.drawable.obj_stone_middle_outline;
		dataSet.initOccurWeight = 60;
		return dataSet;
	}
	
	//小石块
	private DataSet obj_stone_small()
	{
		ObjectData data = new ObjectData();
		{
			data.type = ObjectType.Mine;
			data.weight = WEIGHT_LOW;	// 权重
			data.price = 80;	//价格
			data.outline = ObjectsOutlineData.getOutline("obj_stone_small");
			data.width = 30; data.height = 27;
			data.outlineWidth = data.width + 22/*轮廓颜色宽度*/; 
			data.outlineHeight = data.height + 20/*轮廓颜色高度*/;
		}
		DataSet dataSet = new DataSet();
		dataSet.objectData = data;
		dataSet.resId = R.drawable.obj_stone_small;
		dataSet.outlineResId = R.drawable.obj_stone_small_outline;
		dataSet.initOccurWeight = 60;
		return dataSet;
	}
	
	//木箱
	private DataSet obj_wood()
	{
		ObjectData data = new ObjectData();
		{
			data.type = ObjectType.Mine;
			data.weight = WEIGHT_MIDDLE;	// 权重
			data.price = 60;	//价格
			data.outline = ObjectsOutlineData.getOutline("obj_wood");
			data.width = 48; data.height = 37;
			data.outlineWidth = data.width + 28/*轮廓颜色宽度*/; 
			data.outlineHeight = data.height + 22/*轮廓颜色高度*/;
		}
		DataSet dataSet = new DataSet();
		dataSet.objectData = data;
		dataSet.resId = R.drawable.obj_wood;
		dataSet.outlineResId = R.drawable.obj_wood_outline;
		dataSet.initOccurWeight = 60;
		return dataSet;
	}
	
	//骷髅头
	private DataSet obj_skull()
	{
		ObjectData data = new ObjectData();
		{
			data.type = ObjectType.Mine;
			data.weight = WEIGHT_LOW;	// 权重
			data.price = 50;	//价格
			data.outline = ObjectsOutlineData.getOutline("obj_skull");
			data.width = 30; data.height = 28;
			data.outlineWidth = data.width + 20/*轮廓颜色宽度*/; 
			data.outlineHeight = data.height + 18/*轮廓颜色高度*/;
		}
		DataSet dataSet = new DataSet();
		dataSet.objectData = data;
		dataSet.resId = R.drawable.obj_skull;
		dataSet.outlineResId = R.drawable.obj_skull_outline;
		dataSet.initOccurWeight = 60;
		return dataSet;
	}
	
	//全部道具
	private DataSet obj_prop_all() 
	{
		ObjectData data = new ObjectData();
		{
			data.type = ObjectType.Prop_TakeAllObjects;
			data.weight = WEIGHT_MIDDLE;	// 权重
			data.price = 0;	//价格
			data.outline = ObjectsOutlineData.getOutline("obj_prop_all");
			data.width = 40; data.height = 40;
			data.outlineWidth = data.width + 8/*轮廓颜色宽度*/; 
			data.outlineHeight = data.height + 18/*轮廓颜色高度*/;
		}
		DataSet dataSet = new DataSet();
		dataSet.objectData = data;
		dataSet.resId = R.drawable.prop_all_down;
		// The prop uses one drawable for both sprite and outline.
		dataSet.outlineResId = R.drawable.prop_all_down;
		// At 5 of 630, this is the least likely kind.
		dataSet.initOccurWeight = 5;
		return dataSet;
	}
	
	//暂停道具
	private DataSet obj_prop_pause()
	{
		ObjectData data = new ObjectData();
		{
			data.type = ObjectType.Prop_PauseOpponent;
			data.weight = WEIGHT_LOW;	// 权重
			data.price = 0;
			data.outline = ObjectsOutlineData.getOutline("obj_prop_pause");
			data.width = 40; data.height = 40;
			data.outlineWidth = data.width + 8/*轮廓颜色宽度*/; 
			data.outlineHeight = data.height + 8/*轮廓颜色高度*/;
		}
		DataSet dataSet = new DataSet();
			dataSet.objectData = data;
			dataSet.resId = R.drawable.prop_pause_down;
			dataSet.outlineResId = R.drawable.prop_pause_down;
		dataSet.initOccurWeight = 10;
		return dataSet;
	}
	
	//随机对象道具
	private DataSet obj_random()
	{
		ObjectData data = new ObjectData();
		{
			data.type = ObjectType.RandomObject;
			// originType stays RandomObject on the randomData copies after their type is
			// overwritten.
			data.originType = ObjectType.RandomObject;
			data.weight = WEIGHT_MIDDLE;	// 权重
			data.price = 0;	//价格
			data.outline = ObjectsOutlineData.getOutline("obj_random");
			data.width = 41; data.height = 38;
			data.outlineWidth = data.width + 10/*轮廓颜色宽度*/; 
			data.outlineHeight = data.height + 16/*轮廓颜色高度*/;
		}
		DataSet dataSet = new DataSet();
		dataSet.objectData = data;
		dataSet.resId = R.drawable.obj_random;
		dataSet.outlineResId = R.drawable.obj_random_outline;
		// At 15 of 630, about 2.4% of draws land here and are re-rolled.
		dataSet.initOccurWeight = 15;
		return dataSet;
	}
}
