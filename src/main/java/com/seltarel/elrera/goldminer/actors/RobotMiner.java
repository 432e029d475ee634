/*
 * A computer-controlled miner picks a capturable object and casts its hook when that object is
 * within angle range. During play, each frame advances a delay timer while the hook is idle. It
 * also re-chooses a target when the current one is gone or the holder flags a refresh, and it
 * fires once the delay has passed. How it chooses depends on how the running score rate gainMean
 * compares with targetMean, which comes from targetScore spread over the game time. catchObject
 * resets the delay, clears the caught target and updates the score rates, and past targetScore it
 * raises missChance and lengthens the delays.
 */
package com.seltarel.elrera.goldminer.actors;

import com.seltarel.elrera.goldminer.screens.GameScreen;
import com.elrera.minigdx.Gdx;
import com.elrera.minigdx.math.MathUtils;
import com.elrera.minigdx.scenes.Actor;
import com.elrera.minigdx.utils.Array;
import com.elrera.minigdx.utils.Pool;

import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

public class RobotMiner extends Miner implements Controler.PlayerCastListener
{	
	private int finalId;
	private CapturableObject target;
	private float minDuration = 0.15f;
    private float maxDuration = 0.35f;
    private float stateTime = 0;
    /**
     * Field initialisers run before the constructor, so the first delay is drawn from 0 to the
     * default 0.35 even when the constructor later shortens maxDuration.
     */
    private float delayTime = MathUtils.random(maxDuration);
    
    //已采集的分数
    private int gainScore = 0;
	/**
	 * Integer score per unit of play time, recomputed in catchObject; it starts at 0, so the first
	 * choices follow the behind-pace branches.
	 */
	private int gainMean = 0;
    /**
     * Queue of route objects popped in catchObject, used only while chooseType is 2.
     */
    private final List<CapturableObject> targets = new LinkedList<>();
    
    //采用的那个策略
    private int chooseType = 0;
    
    //路径搜索用的数据
    private int route[] = new int[CapturableObjectHolder.MAX_OBJS];
    private int scores[] = new int[CapturableObjectHolder.MAX_OBJS];
    private float times[] = new float[CapturableObjectHolder.MAX_OBJS];
    private Stack<Edge> stack = new Stack<>();
    /**
     * Recycles Edge objects across dfs runs instead of allocating one per push.
     */
    private Pool<Edge> pool = new Pool<Edge>(){
		@Override
		protected Edge newObject() {
			return new Edge();
		}
    };
    
    //which should depend on game logic(such as which level or having pause props)
    //和具体游戏等级有关
    private final int targetScore;
    
    //认为的挑战目标
    private final int targetMean;
    
    //判断时产生错误的概率
    private float missChance;
    private final CapturableObjectHolder objsHolder; 
    
    public RobotMiner(GameScreen screen, MinerData data, int targetScore) 
    {
		super(screen, data);
		
		this.targetScore = targetScore;
		// Integer division: a targetScore of 4500 over a game time of 60 gives a targetMean of 75.
		this.targetMean = targetScore / screen.getConfig().getGameTime();
		// A targetScore of exactly 4500 gets the higher miss chance yet also the shorter delays
		// and chooseTarget_0 below.
		this.missChance = targetScore <= 4500 ? 0.15f : 0.1f;
		
		objsHolder = screen.getObjsHolder();
		
		if(targetScore >= 4500)
		{
			this.minDuration = 0.1f;
			this.maxDuration = 0.15f;
		}
		
		Gdx.app.debug("RobotMiner", "targetscore"+targetScore);
	}
    
    @Override
	public void act(float delta) 
	{
		super.act(delta);
		if(screen.isStarted() && !screen.isTimeOver())
		{
			updateDelayTime(delta);
			updateTarget();
		}
	}
    
    private void updateDelayTime(float delta)
    {
    	// The delay only counts while the hook is swinging or stopped, so time spent with the hook
    	// out never shortens the wait before the next cast.
    	if(hook.getState() == Hook.HookState.Swinging || hook.getState() == Hook.HookState.Stop)
    	{
    		stateTime += delta;
    	}
    }
	
    private void updateTarget()
    {
    	Array<Actor> objs = objsHolder.getChildren();
    	//由于存在道具、随机数等不确定因素，会出现目标被采集的情况。
    	if((!objs.contains(target, true)) || objsHolder.isRefresh())
    	{
    		chooseTarget(objs);
    		objsHolder.setRefresh(false);
    	}
    	if(stateTime >= delayTime && target != null)
    	{
    		// Casts when the target is in range, or, with chance missChance, when isInAngleRange
    		// passes for a random argument up to 2.5.
    		if((MathUtils.randomBoolean(missChance) && target.isInAngleRange( MathUtils.random(2.5f))) || target.isInAngleRange())
    		{
    			chooseHook(target);
    			castHook();
    		}
    	}
    }

	private void chooseTarget(Array<Actor> objs) 
	{
		// When ahead of pace, the robot settles for the cheapest object.
		if(gainMean > targetMean)
		{
			chooseMinPrice(objs);
		}
		else
		{
			if(targetScore >= 4500)chooseTarget_0(objs);
			else chooseTarget_1(objs);
		}
	}
	
	/**
	 * Takes the first object in child order whose price passes the comparison with targetMean,
	 * skipping a take-all prop 65% of the time. With gainMean 60 and targetMean 75, the first
	 * object priced 75 or more wins; if none qualifies, chooseMaxPrice runs. An empty list returns
	 * before target is cleared, so the old target is kept.
	 */
	private void chooseTarget_1(Array<Actor> objs) 
	{
		chooseType = 1;
		if(objs.size == 0)return;
		
		target = null;
		for(int i = 0; i < objs.size; i++)
		{
			
			if(objs.get(i) instanceof CapturableObject)
			{
				CapturableObject obj = (CapturableObject) objs.get(i);
				//如果是全采道具，那么它将会被采集的概率将会打折。同时防止重复编码。
				//如果已采集分数小于目标分数，那么选择比目标平均值价值高的物品
				if((obj.getType() != CapturableObject.ObjectType.Prop_TakeAllObjects || !MathUtils.randomBoolean(0.65f)))
				{
					if(gainMean < targetMean && obj.getPrice() >= targetMean)
					{
						target = obj;
						break;
					}
					else if(gainMean > targetMean && obj.getPrice() <= targetMean)
					{
						target = obj;
						break;
					}
				}
			}
		}
		if(target == null)
		{
			if(gainMean > targetMean)
			{
				chooseMinPrice(objs);
			}
			else
			{
				chooseMaxPrice(objs);
			}
		}
	}
	
	/**
	 * Takes the object with the greatest judge weight, skipping a take-all prop 35% of the time;
	 * target is not cleared first, so if no weight exceeds 0 the previous target stays.
	 */
	private void chooseTarget_0(Array<Actor> objs)
	{
		chooseType = 0;
		if(objs.size == 0)return;
		
		float maxWeight = 0;
		for(int i = 0; i < objs.size; i++)
		{
			if(objs.get(i) instanceof CapturableObject)
			{
				CapturableObject obj = (CapturableObject) objs.get(i);
				if((obj.getType() != CapturableObject.ObjectType.Prop_TakeAllObjects || !MathUtils.randomBoolean(0.35f)))
				{
					if(obj.getJudgeWeight() > maxWeight)
					{
						target = obj;
						maxWeight = obj.getJudgeWeight();
					}
				}
			}
		}
	}
	
	private void chooseTarget_2(Array<Actor> objs)
	{
		chooseType = 2;
		if(objs.size == 0)return;
		
		//默认的是吊钩的移动速度为最快速度，加收钩的状态，两者消耗的总时间
		int score = (int) (targetMean * screen.getPlayTime() - gainScore + targetMean * 10f);
		dfs(10, score, objs);
		getPathFromRoute(objs);
	}

	/**
	 * Iterative depth-first search rooted at index 0. Each popped edge records its predecessor and
	 * adds that object's own price and judge time to its index. The search stops at the first
	 * index whose score reaches the goal with time within 2 of the budget; otherwise it pushes an
	 * edge to every index whose score is still 0.
	 */
	private void dfs(float time, float score, Array<Actor> objs) 
	{
		for(int i = 0; i < CapturableObjectHolder.MAX_OBJS; i++)
		{
			scores[i] = 0;
			times[i] = 0;
		}
		stack.clear();
		stack.push(pool.obtain().set(0, 0));
		
		while(!stack.isEmpty())
		{
			Edge next = stack.pop();
			route[next.to] = next.from;
			CapturableObject obj = (CapturableObject) objs.get(next.to);
			scores[next.to] += obj.getPrice();
			times[next.to] += obj.getJudgeTime();
			
			if(scores[next.to] >= score && Math.abs(times[next.to] - time) < 2)
			{
				this.finalId = next.to;
				break;
			}
			
			for(int i = 0; i < objs.size; i++)
			{
				if(scores[i] == 0)
				{
					stack.push(pool.obtain().set(next.to, i));
				}
			}
			
			pool.free(next);
		}
	}

	/**
	 * Walks predecessor links from finalId back to index 0, so route[3] = 1 and route[1] = 0 yield
	 * targets ordered object 3, object 1, object 0.
	 */
	private void getPathFromRoute(Array<Actor> objs) 
	{
		targets.clear();
		targets.add((CapturableObject) objs.get(finalId));
		for(int index = finalId; index != 0; )
		{
			index = route[index];
			targets.add((CapturableObject) objs.get(index));
		}
	}

	/**
	 * Index 0 is the starting baseline, and the strict comparison keeps the earliest index on
	 * ties.
	 */
	private void chooseMaxPrice(Array<Actor> objs)
	{
		int maxId = 0;
		for(int i = 0; i < objs.size; i++)
		{
			if(objs.get(i) instanceof CapturableObject)
			{
				CapturableObject obj = (CapturableObject) objs.get(i);
				if(obj.getPrice() > ((CapturableObject)objs.get(maxId)).getPrice())
				{
					maxId = i;
				}
			}
		}
		target = (CapturableObject) objs.get(maxId);
	}
	
	/**
	 * Same scan as chooseMaxPrice but for the lowest price; an empty list returns and leaves
	 * target as it was.
	 */
	private void chooseMinPrice(Array<Actor> objs)
	{
		if(objs.size == 0)return;
		
		int minId = 0;
		for(int i = 0; i < objs.size; i++)
		{
			if(objs.get(i) instanceof CapturableObject)
			{
				CapturableObject obj = (CapturableObject) objs.get(i);
				if(obj.getPrice() < ((CapturableObject)objs.get(minId)).getPrice())
				{
					minId = i;
				}
			}
		}
		target = (CapturableObject) objs.get(minId);
	}
	
	private void chooseHook(CapturableObject obj)
	{
		//当Miner处于慢速期间，低等级的吊钩很可能会被四舍五入成同样的评级。
		int maxLv = obj.getPrice()/(getGold() > 3000 ? 60 : 80);
		int expectedLv = (int) ((obj.getDistance() - 80)/40);
		int lv = Math.min(maxLv, expectedLv);
		changeHook(lv);
	}
	
	@Override
	public void catchObject(CapturableObject obj) 
	{
		super.catchObject(obj);
		// Each catch restarts the idle timer with a fresh random delay between minDuration and
		// maxDuration.
		stateTime = 0;
		delayTime = MathUtils.random(minDuration, maxDuration);
		if(obj == target)
		{
			target = null;
			// Only in route mode does the next queued object become the target; otherwise target
			// stays null and updateTarget picks a new one on the next frame.
			if(chooseType == 2 && !targets.isEmpty())
			{
				target  = targets.remove(0);
			}
		}
		gainScore += obj.getPrice();
		gainMean = (int) (gainScore/screen.getPlayTime());
		
		// Every catch after reaching targetScore adds again, so two such catches raise a
		// missChance of 0.1 to 0.5 and both delays by 0.5.
		if(gainScore >= targetScore)
		{
			missChance += 0.2f;
			minDuration += 0.25f;
			maxDuration += 0.25f;
		}
	}
	
	/**
	 * Pooled pair of holder indices for dfs: to is the object being visited, and from is the index
	 * it was reached from.
	 */
	private static class Edge
    {
    	public int from;
    	public int to;
    	public Edge set(int from, int to)
    	{
    		this.from = from;
    		this.to = to;
    		return this;
    	}
    }

	/**
	 * The robot takes no action when a cast is reported to it.
	 */
	@Override
	public void onCastHook(Miner miner) 
	{
	}
}
