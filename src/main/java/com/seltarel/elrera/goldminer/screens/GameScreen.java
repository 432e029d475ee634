/*
 * Runs one match of a two-miner gold-grabbing game between the player and an AI opponent, from the
 * opponent-matching intro through a countdown, the timed match and the result dialog. show()
 * starts ReadyMatchOpponent, whose tween completion calls StartMatchOpponent, whose tween
 * completion calls ReadyStartGame.onEvent; that builds the miners, hooks and Hud, then runs the
 * 3-2-1 countdown that ends in startGame. From then on Timer, ticked every frame from update,
 * advances the clock, raises or cancels the warning, stops the miners at time-out and opens the
 * result dialog, while Hud copies miner and config state into its widgets. Every nested helper
 * keeps a back-reference to the screen and shares its stage, tween manager and config through it.
 */
package com.seltarel.elrera.goldminer.screens;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.jq.cqkg.R;
import com.seltarel.elrera.goldminer.GoldMinerGame;
import com.seltarel.elrera.goldminer.actors.CapturableObject;
import com.seltarel.elrera.goldminer.actors.CapturableObjectHolder;
import com.seltarel.elrera.goldminer.actors.Controler;
import com.seltarel.elrera.goldminer.actors.Hook;
import com.seltarel.elrera.goldminer.actors.Miner;
import com.seltarel.elrera.goldminer.actors.PeriodLoadSound;
import com.seltarel.elrera.goldminer.actors.RobotMiner;
import com.seltarel.elrera.goldminer.actors.prop.PauseOpponent;
import com.seltarel.elrera.goldminer.actors.prop.TakeAllObjects;
import com.seltarel.elrera.goldminer.actors.ui.Clock;
import com.seltarel.elrera.goldminer.actors.ui.ExitDialog;
import com.seltarel.elrera.goldminer.actors.ui.GameDialog;
import com.seltarel.elrera.goldminer.actors.ui.MatchProgressBar;
import com.seltarel.elrera.goldminer.actors.ui.PropButton;
import com.seltarel.elrera.goldminer.actors.ui.SelectInfo;
import com.seltarel.elrera.goldminer.actors.ui.SelectOpponent;
import com.seltarel.elrera.goldminer.actors.ui.StatusGain;
import com.seltarel.elrera.goldminer.actors.ui.StatusMain;
import com.seltarel.elrera.goldminer.actors.ui.Warning;
import com.seltarel.elrera.goldminer.utils.CapturableObjectFactory;
import com.seltarel.elrera.goldminer.utils.HookFactory;
import com.seltarel.elrera.goldminer.utils.NumberStyleFactory;
import com.seltarel.elrera.pay.GamePayListener;
import com.seltarel.elrera.pay.PAY;
import com.seltarel.elrera.pay.PayUtils;
import com.elrera.minigdx.graphics.Animation;
import com.elrera.minigdx.graphics.SpriteBatch;
import com.elrera.minigdx.graphics.TextureAtlas;
import com.elrera.minigdx.graphics.TextureRegion;
import com.elrera.minigdx.math.Rectangle;
import com.elrera.minigdx.resources.ResourcesManager;
import com.elrera.minigdx.scenes.Actor;
import com.elrera.minigdx.scenes.InputEvent;
import com.elrera.minigdx.scenes.InputListener;
import com.elrera.minigdx.scenes.Stage;
import com.elrera.minigdx.scenes.Touchable;
import com.elrera.minigdx.scenes.ui.AnimationActor;
import com.elrera.minigdx.scenes.ui.Button;
import com.elrera.minigdx.scenes.ui.FloatingNumber;
import com.elrera.minigdx.scenes.ui.Image;
import com.elrera.minigdx.scenes.ui.StaticNumber;
import com.elrera.minigdx.scenes.utils.ChangeListener;
import com.tallbigup.buffett.OrderResultInfo;

import java.util.LinkedList;
import java.util.List;

public class GameScreen extends BaseScreen {
	
	private static final String TAG = "GameScreen";
	
	private CapturableObjectHolder objsHolder;
	/**
	 * minerLeft is always created as a RobotMiner with female data and the AI's starting gold;
	 * minerRight is the player's miner. Both stay null until createGameObjects runs at the end of
	 * the intro, so nothing that reads them may run earlier.
	 */
	Miner minerLeft, minerRight;	
	private Controler controler;
	
	private Hook hookLeft;
	private Hook hookRight;	
	
	/**
	 * Five opponent profiles, filled once by initPhotos; the left card's selection index picks one
	 * of them, and Hud.setStatus later reads the same index.
	 */
	private InfoData[] infoDatas = new InfoData[5];
	private InfoData selfInfo;
	
	/**
	 * 是否使用拉走珍宝
	 */
	/*package*/ boolean isUsingTakeAllObjects = false;
	
	/**
	 * 是否使暂停对手
	 */
	/*package*/ boolean isUsingPauseOpponent = false;
	
	/**
	 * Timer owns the match clock and the isStarted, isPaused and isGameOver flags that update,
	 * onBackPressed and Hud all read.
	 */
	private Timer timer;
	/*package*/ Hud hud;
	private ReadyMatchOpponent readyMatchOpponent;
	private StartMatchOpponent startMatchOpponent;
	private ReadyStartGame readyStartGame;
	
	/**
	 * Only plain objects are created here; no actor reaches the stage until show() and the intro
	 * tween callbacks run. Since every replay builds a new GameScreen, the occurrence ratios are
	 * refreshed once per match.
	 */
	public GameScreen(GoldMinerGame game) {
		super(game);
		
		initPhotos(res);
		
		timer = new Timer(this);
		hud = new Hud(this);
		readyMatchOpponent = new ReadyMatchOpponent(this);
		startMatchOpponent = new StartMatchOpponent(this);
		readyStartGame = new ReadyStartGame(this);
		CapturableObjectFactory.refreshObjsOccurRatio();		
	}
	
	/**
	 * All six profiles come from one atlas, each with a big photo for the intro cards and a small
	 * one for the HUD.
	 */
	private void initPhotos(ResourcesManager res) {
		TextureAtlas atlas = res.getTextureAtlas(R.drawable.photo, R.raw.photo);
		infoDatas[0] = new InfoData(atlas.findRegion("photo_big_amy"), atlas.findRegion("photo_small_amy"), "埃米");
		infoDatas[1] = new InfoData(atlas.findRegion("photo_big_kim"), atlas.findRegion("photo_small_kim"), "金姆");
		infoDatas[2] = new InfoData(atlas.findRegion("photo_big_mary"), atlas.findRegion("photo_small_mary"), "玛丽");
		infoDatas[3] = new InfoData(atlas.findRegion("photo_big_michelle"), atlas.findRegion("photo_small_michelle"), "米歇尔");
		infoDatas[4] = new InfoData(atlas.findRegion("photo_big_sunny"), atlas.findRegion("photo_small_sunny"), "桑妮");
		
		selfInfo = new InfoData(atlas.findRegion("photo_big_pig"), atlas.findRegion("photo_small_pig"), "自己");
	}
	
	public final class InfoData {
		public final TextureRegion bigPhoto;
		public final TextureRegion smallPhoto;
		public final String nickname;
		
		public InfoData(TextureRegion bigPhoto, TextureRegion smallPhoto, String nickname) {
			this.bigPhoto = bigPhoto;
			this.smallPhoto = smallPhoto;
			this.nickname = nickname;
		}
	}
	
	/**
	 * What back does depends on the phase: before the countdown has started the match it returns
	 * straight to the main screen; during the match it saves the config and opens an exit dialog;
	 * after game over neither branch runs and the result dialog's own listener handles back. It
	 * always returns true, so the key press is consumed.
	 */
	@Override
	protected boolean onBackPressed() {		
		if (!timer.isStarted) {
			game.setScreen(new MainScreen(game));
		} else if (timer.isStarted && !timer.isGameOver) {			
			config.saveConfig();
			final ExitDialog dialog = new ExitDialog(this);
			dialog.btnResume.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					playSound(R.raw.button);
					resumeGame();
					// Key focus is cleared before the dialog is removed so the stage stops routing
					// key presses such as back to an actor that is gone.
					stage.setKeyFocus(null);
					dialog.remove();
				}
			});
			
			dialog.btnExit.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					playSound(R.raw.button);
					stage.setKeyFocus(null);
					dialog.remove();
					game.setScreen(new MainScreen(game));
				}
			});
			
			// Back pressed while the exit dialog is open acts like its resume button.
			dialog.addListener(new InputListener() {
				@Override
				public boolean backDown(InputEvent event) {
					resumeGame();
					stage.setKeyFocus(null);
					dialog.remove();
					return true;
				}
			});	
		} 	
		
		return true;
	}

	/**
	 * While paused, stage actors and tweens freeze but timer.update and hud.update still run;
	 * Timer ignores the delta while paused, so the clock does not advance either.
	 */
	@Override
	public void update(float delta) {
		if (!timer.isPaused) {
			stage.act(delta);
			tweenManager.update(delta);
		}
		
		timer.update(delta);
		hud.update();
	}

	@Override
	public void render(SpriteBatch batch) {
		stage.draw(batch);
	}

	/**
	 * Timer.initialize sets isStarted to false, which is what makes back return to the main screen
	 * during the intro.
	 */
	@Override
	public void show() {
		playDefaultMusic();
		preloadSounds();
		readyMatchOpponent.initialize();
		timer.initialize();
	}
	
	/**
	 * The AI hook is held statically, so it is cleared here so it does not outlive this screen.
	 */
	@Override
	public void hide() {
		Hook.setAiHook(null);
		config.saveConfig();
		super.hide();
	}
	
	/**
	 * The sound ids are handed to a PeriodLoadSound actor on the stage instead of being loaded
	 * directly in this method.
	 */
	private void preloadSounds() {
		List<Integer> list = new LinkedList<Integer>();

		list.add(R.raw.match_ing);
		list.add(R.raw.match_success);        
		list.add(R.raw.countdown_321);
		list.add(R.raw.countdown_begin);   
		list.add(R.raw.hook_fire);  
		list.add(R.raw.hook_0);   
		list.add(R.raw.hook_1);    
		list.add(R.raw.hook_2);
		list.add(R.raw.hook_3);
		list.add(R.raw.hook_4);
		list.add(R.raw.hook_5);
		list.add(R.raw.gain_gold); 
		list.add(R.raw.button);
		list.add(R.raw.prop_pause_opponent);
		list.add(R.raw.prop_take_all);
		list.add(R.raw.recharge_failure);
		list.add(R.raw.recharge_success);
		list.add(R.raw.warning);
		list.add(R.raw.win);
		list.add(R.raw.lose);
		
		stage.addActor(new PeriodLoadSound(res, list));
	}
	
	/**
	 * Called from ReadyStartGame.onEvent after the opponent has been chosen: the left miner takes
	 * the selected opponent's nickname from info1 and the AI starting gold, the right miner takes
	 * the player's own nickname from info2 and the saved player gold. Both hooks share one object
	 * holder, so each can catch from the same pool of objects.
	 */
	private void createGameObjects() {
		Miner.MinerData dataLeft = new Miner.MinerData();
		Miner.MinerData dataRight = new Miner.MinerData();
		
		dataLeft.nickname = readyMatchOpponent.info1.getNickname();
		dataLeft.isFemale = true;		
		dataLeft.gold = getConfig().getAiInitialGold();		
		
		dataRight.nickname = readyMatchOpponent.info2.getNickname();
		dataRight.isFemale = false;
		dataRight.gold = getConfig().getPlayerGold();
		
		objsHolder = new CapturableObjectHolder(this);
		
		minerLeft = new RobotMiner(this, dataLeft, config.getAiTargetScore());
		minerRight = new Miner(this, dataRight);
		
		// The controller drives only the player's miner; the AI miner moves itself.
		controler = new Controler(minerRight);
		hookLeft = HookFactory.createDefaultHook(objsHolder, res, true);
		hookRight = HookFactory.createDefaultHook(objsHolder, res, false);
		
		hookLeft.setSize(50, 74);
		hookRight.setSize(50, 74);		
		hookLeft.setLocal(132, 107);
		hookRight.setLocal(59, 99);
		
		minerLeft.setHook(hookLeft);
		minerRight.setHook(hookRight);
		
		stage.addActor(minerLeft);
		stage.addActor(minerRight);
		stage.addActor(hookLeft);
		stage.addActor(hookRight);
		stage.addActor(objsHolder);
		stage.addActor(controler);
		
		// The cast holds because minerLeft was created as a RobotMiner above; it lets the AI react
		// to the player's casts.
		controler.setPlayerCastListener((RobotMiner)minerLeft);
		// This static reference is reset to null in hide().
		Hook.setAiHook(hookLeft);
	}
	
	/**
	 * The score is added when the floating number reaches the label, not at capture, so a miner's
	 * score lags behind its catches by up to 0.85 s. The side is chosen by isFemale, which is true
	 * only for the left miner's data in createGameObjects.
	 */
	public void showAddScoreEffect(final Miner miner, final CapturableObject obj) {
		// Objects with a price of zero or below show no effect and add nothing.
		if (obj.getPrice() > 0) {
			StatusGain statusGain;
			if (miner.isFemale()) {
				statusGain = hud.statusGainLeft;
			} else {
				statusGain = hud.statusGainRight;
			}
			
			FloatingNumber effect = floatingScoreNumber();		
			effect.setValue(obj.getPrice());		
			effect.setDuration(0.85f);
			final float toCenterX = statusGain.getScoreNumberCenterX();
			final float toCenterY = statusGain.getScoreNumberCenterY();
			effect.fromToCenter(obj.getCenterX(), obj.getCenterY(), toCenterX, toCenterY);
			effect.setMoveFilishListener(new FloatingNumber.MoveFilishListener() {
				@Override
				public void onMoveFilish(FloatingNumber number) {
					miner.addScore(obj.getPrice());
					statusGain.setScore(miner.getScore());
					playSound(R.raw.gain_gold);
				}
			});		
			
			stage.addActor(effect);
		}
	}
	
	/**
	 * Every floating score uses the same number style and a 160 x 24 box.
	 */
	private FloatingNumber floatingScoreNumber() {
		FloatingNumber number = new FloatingNumber(NumberStyleFactory.add_score(getRes()));	
		number.setSize(160, 24);
		return number;
	}
	
	/**
	 * Called from the countdown's final "begin" callback. Setting isStarted unlocks Timer.update
	 * and Hud.update; nextInnings advances the innings count that checkAiUsePauseOpponent and
	 * checkShowPayPoint_45 read during this match.
	 */
	final void startGame() {
		timer.isStarted = true;
		config.nextInnings();
		getMinerLeft().getHook().startSwing();
		getMinerRight().getHook().startSwing();
	}
	
	/**
	 * 添加总计得分特效
	 */
	public void addTotalScore(final Miner miner, final int totalScore) {
		// The total starts 48 units above the miner's score label and drops onto it in 0.5 s. On
		// arrival it adds the score and clears isUsingTakeAllObjects, which is the flag that
		// checkGameOver waits on before ending the match.
		StatusGain statusGain;
		if (miner.isFemale()) {
			statusGain = hud.statusGainLeft;
		} else {
			statusGain = hud.statusGainRight;
		}
		
		final float toCenterX = statusGain.getScoreNumberCenterX();
		final float toCenterY = statusGain.getScoreNumberCenterY();
		
		FloatingNumber number = floatingScoreNumber();
		number.setValue(totalScore);
		number.setDuration(0.5f);
		number.fromToCenter(toCenterX, toCenterY + 48, toCenterX, toCenterY);
		number.setMoveFilishListener(new FloatingNumber.MoveFilishListener() {
			@Override
			public void onMoveFilish(FloatingNumber number) {
				miner.addScore(totalScore);
				statusGain.setScore(miner.getScore());
				setUsingTakeAllObjects(false);
				playSound(R.raw.gain_gold);
			}
		});
		
		stage.addActor(number);
	}
	
	/**
	 * True only when the AI is strictly ahead; a tie does not count as falling behind.
	 */
	private boolean isFallBehind() {
		return getMinerLeft().getScore() > getMinerRight().getScore();
	}
	
	/**
	 * Run once, from Timer.checkTimeOver. Removing the controller ends player input and the miners
	 * are stopped, but floating scores already in flight keep their listeners and still add to the
	 * scores.
	 */
	private void stop() {	
		hud.cancelWarning();
		
		hud.disableButtons();
		controler.remove();
		minerLeft.stop();
		minerRight.stop();		
	}
	
	/**
	 * A tie counts as a win for the player because of the >= test, so 300 against 300 shows the
	 * win dialog and win sound.
	 */
	private void showGameDialog() {
		int scoreRight = minerRight.getScore();
		int scoreLeft = minerLeft.getScore();
		
		boolean isWin = scoreRight >= scoreLeft;
		final GameDialog dialog = new GameDialog(this, isWin);
		dialog.scoreSelf.setValue(scoreRight);
		dialog.scoreOpponent.setValue(scoreLeft);
		dialog.btnMain.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				playSound(R.raw.button);
				stage.setKeyFocus(null);
				dialog.remove();
				game.setScreen(new MainScreen(game));
			}
		});
		
		dialog.btnAgain.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				playSound(R.raw.button);
				stage.setKeyFocus(null);
				dialog.remove();		
				// Play again builds a new GameScreen, so the whole intro and a new Timer start
				// from scratch.
				game.setScreen(new GameScreen(game));
			}
			
		});
		
		dialog.addListener(new InputListener() {
			@Override
			public boolean backDown(InputEvent event) {
				stage.setKeyFocus(null);
				dialog.remove();
				game.setScreen(new MainScreen(game));
				return true;
			}
		});
		
		// Taking key focus lets the dialog's backDown listener receive the back key.
		stage.setKeyFocus(dialog);
		stage.addActor(dialog);
		
		playSound(isWin ? R.raw.win : R.raw.lose);
	}
	
	/**
	 * Plays the star frames in reverse over a fixed area and removes the actor itself when done;
	 * each countdown step calls this.
	 */
	final void startStarEffect() {
		AnimationActor effectStar = createStarEffect();
		effectStar.getAnimation().setPlayMode(Animation.REVERSED);
		effectStar.setColor(1, 1, 1, 1);
		effectStar.setBounds(215, 64, 370, 352);
		effectStar.setAutoRemove(true);
		stage.addActor(effectStar);
	}
	
	/**
	 * Three frames at 0.08 s each, so one pass lasts 0.24 s.
	 */
	private AnimationActor createStarEffect() {
		TextureRegion[] frames = new TextureRegion[3];
		frames[0] = getRes().getTextureRegion(R.drawable.effect_star_0);
		frames[1] = getRes().getTextureRegion(R.drawable.effect_star_1);
		frames[2] = getRes().getTextureRegion(R.drawable.effect_star_2);
		return new AnimationActor(new Animation(0.08f, frames));
	}
	
	public CapturableObjectHolder getObjsHolder() {
		return objsHolder;
	}
	
	public Miner getMinerRight() {
		return minerRight;
	}
	
	public Miner getMinerLeft() {
		return minerLeft;
	}
	
	public Hook getHookLeft() {
		return hookLeft;
	}
	
	public Hook getHookRight() {
		return hookRight;
	}	
	
	public boolean isUsingTakeAllObjects() {
		return isUsingTakeAllObjects;
	}
	
	public void setUsingTakeAllObjects(boolean isUsingTakeAllObjects) {
		this.isUsingTakeAllObjects = isUsingTakeAllObjects;
	}
	
	public boolean isUsingPauseOpponent() {
		return isUsingPauseOpponent;
	}
	
	public void setUsingPauseOpponent(boolean isUsingPauseOpponent) {
		this.isUsingPauseOpponent = isUsingPauseOpponent;
	}
	
	/**
	 * Compares by identity: passing minerLeft returns minerRight, and any other argument returns
	 * minerLeft.
	 */
	public Miner opponent(Miner self) {
		return minerLeft == self ? minerRight : minerLeft;
	}
	
	public boolean isTimeOver() {
		return timer.isTimeOver();
	}

	/**
	 * Pausing freezes stage actors, tweens and the match clock at once through this single flag.
	 */
	public void pauseGame() {
		timer.isPaused = true;
	}

	public void resumeGame() {
		timer.isPaused = false;
	}

	public boolean isStarted() {
		return timer.isStarted;
	}
	
	public StaticNumber getGoldNumberLeft() {
		return hud.statusMainLeft.goldNumber;
	}
	
	public StaticNumber getGoldNumberRight() {
		return hud.statusMainRight.goldNumber;
	}
	
	/**
	 * Seconds since startGame, built from the summed deltas of unpaused frames.
	 */
	public float getPlayTime() {
		return timer.time;
	}

	public int getInfoDataSize() {
		return infoDatas.length;
	}
	
	public InfoData getInfoData(int index) {
		return infoDatas[index];
	}
	
	public InfoData getSelfInfoData() {
		return selfInfo;
	}
	
	/**
	 * Kills every running tween before rebuilding the sign-in timeline and restarting the left
	 * card's selection. It reads readyMatchOpponent.info1, so it only works before
	 * ReadyMatchOpponent.destroy has nulled that field.
	 */
	public void reStartMatchOpponent() {
		tweenManager.killAll();
		startMatchOpponent.createTween();
		readyMatchOpponent.info1.startSelect();
	}

	/**
	 * In-match widgets. They are built only after the miners exist, and initialize runs create,
	 * init, layout and add in that order.
	 */
	static class Hud {
		StatusMain statusMainLeft;
		StatusMain statusMainRight;
		StatusGain statusGainLeft;
		StatusGain statusGainRight;		
		PropButton btnPauseOpponent;
		PropButton btnTakeAllObjects;
		MatchProgressBar progressBar;
		Clock clock;
		Warning warning;
		Button btnRecharge;
		Button btnUpgrade;
		Button btnDowngrade;
		
		final GameScreen screen;
		
		Hud(GameScreen screen) {
			this.screen = screen;
		}
		
		void initialize() {
			createActors();
			initActors();
			layout();
			addActors();
		}
		
		void createActors() {
			ResourcesManager res = screen.getRes();
			
			statusMainLeft = new StatusMain(res, true);
			statusMainRight = new StatusMain(res, false);
			statusGainLeft = new StatusGain(screen.getTweenManager(), res, true);
			statusGainRight = new StatusGain(screen.getTweenManager(), res, false);
			// The progress bar takes both miners, which is why Hud.initialize must follow
			// createGameObjects.
			progressBar = new MatchProgressBar(res, screen.getMinerLeft(), screen.getMinerRight());
			btnPauseOpponent = new PropButton(res, PropButton.PropType.PauseOpponent);
			btnTakeAllObjects = new PropButton(res, PropButton.PropType.TakeAllObjects);
			clock = new Clock(screen);		
			btnRecharge = new Button(res.getTextureRegion(R.drawable.btn_plus_up),
					res.getTextureRegion(R.drawable.btn_plus_down));
			btnUpgrade = new Button(res.getTextureRegion(R.drawable.btn_upgrade_up),
					res.getTextureRegion(R.drawable.btn_upgrade_down));
			btnDowngrade = new Button(res.getTextureRegion(R.drawable.btn_downgrade_up),
					res.getTextureRegion(R.drawable.btn_downgrade_down));
		}
		
		/**
		 * The gold numbers stay hidden until setStatus fills them in. The progress bar spans 0 to
		 * the configured game time, the same scale as timer.time, which update feeds into it.
		 */
		void initActors() {
			statusMainLeft.goldNumber.setVisible(false);
			statusMainRight.goldNumber.setVisible(false);	
			btnPauseOpponent.setValue(screen.config.getNumPauseOpponent());
			btnPauseOpponent.setFree(false);
			btnTakeAllObjects.setValue(screen.config.getNumTakeAll());
			btnTakeAllObjects.setFree(false);
			progressBar.setRange(0, screen.getConfig().getGameTime());
			progressBar.setValue(0f);
			
			// Presses are ignored while a pause-opponent effect is active. With stock above zero
			// one item is used and saved; otherwise a pay point opens, and on result code 0 the
			// stock becomes 19 and one effect is applied at once without taking from that stock.
			btnPauseOpponent.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					int value = screen.config.getNumPauseOpponent();
					
					if (!screen.isUsingPauseOpponent) {
						if (value > 0) {
							screen.playSound(R.raw.button);
							// The effect targets minerLeft, the AI.
							new PauseOpponent(screen, screen.minerLeft);
							screen.config.setNumPauseOpponent(value - 1);
							screen.config.saveConfig();
						} else {
							// On every result code, success or not, the callback removes the dim
							// background and resumes the game.
							PayUtils.showPayPoint(PAY.PayGold3, screen, new GamePayListener() {
								@Override
								public void result(OrderResultInfo result) {
									if (result.getResultCode() == 0) {
										screen.config.setNumPauseOpponent(19);
										screen.config.saveConfig();
										new PauseOpponent(screen, screen.minerLeft);										
									}
									
									screen.removeDarkGreyBg();
									screen.resumeGame();
								}
							});
						}
					}
				}
			});				
			
			// Same flow as the pause button but for the player's own miner; a successful purchase
			// sets the stock to 4 and applies one effect at once.
			btnTakeAllObjects.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					int value = screen.config.getNumTakeAll();
					
					if (!screen.isUsingTakeAllObjects) {
						if (value > 0) {
							screen.playSound(R.raw.button);
							new TakeAllObjects(screen, screen.minerRight);
							screen.config.setNumTakeAll(value - 1);
							screen.config.saveConfig();
						} else {
							PayUtils.showPayPoint(PAY.PayGold8, screen, new GamePayListener() {
								@Override
								public void result(OrderResultInfo result) {
									if (result.getResultCode() == 0) {
										screen.config.setNumTakeAll(4);
										new TakeAllObjects(screen, screen.minerRight);
									}
									
									screen.removeDarkGreyBg();
									screen.resumeGame();
								}
							});
						}
					}
				}
			});
			
			// A successful payment adds 15000 gold to the player, for example 2000 becomes 17000,
			// and writes it both to the miner and to the saved config.
			btnRecharge.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {	
					screen.playSound(R.raw.button);
					PayUtils.showPayPoint(PAY.PayGold2, screen, new GamePayListener() {
						@Override
						public void result(OrderResultInfo result) {
							if (result.getResultCode() == 0) {
								int gold = screen.minerRight.getGold() + 15000;
								
								screen.minerRight.setGold(gold);
								screen.config.setPlayerGold(gold);
								screen.config.saveConfig();								
							} 
							
							screen.removeDarkGreyBg();
							screen.resumeGame();
						}
					});
				}
			});
			
			// Both hook buttons act on the player's hook; updateButtons decides each frame whether
			// they are visible.
			btnUpgrade.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {	
					screen.playSound(R.raw.button);
					screen.getMinerRight().upgradeHook();
				}
			});
			
			btnDowngrade.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {	
					screen.playSound(R.raw.button);
					screen.getMinerRight().downgradeHook();
				}
			});
		}	
				
		/**
		 * Only the three plain buttons get coordinates here, on the same 800 x 480 space that the
		 * intro backgrounds fill.
		 */
		void layout() {	
			btnRecharge.setBounds(682, 14, 27, 27);
			btnUpgrade.setBounds(578, 142, 44, 37);
			btnDowngrade.setBounds(378, 142, 44, 37);
		}
		
		void addActors() {
			Stage stage = screen.stage;
			stage.addActor(statusMainLeft);
			stage.addActor(statusMainRight);
			stage.addActor(statusGainLeft);
			stage.addActor(statusGainRight);			
			stage.addActor(progressBar);	
			stage.addActor(btnPauseOpponent);
			stage.addActor(btnTakeAllObjects);
			stage.addActor(clock);
			stage.addActor(btnRecharge);	
			stage.addActor(btnUpgrade);	
			stage.addActor(btnDowngrade);	
		}		
		
		/**
		 * Called when the intro photos finish moving. index is the opponent chosen on the left
		 * card; the right side always shows the player's own profile, and the gold numbers hidden
		 * in initActors become visible here.
		 */
		void setStatus(int index) {
			InfoData left = screen.getInfoData(index);
			InfoData right = screen.getSelfInfoData();
			
			statusMainLeft.photo.setImage(left.smallPhoto);
			statusMainRight.photo.setImage(right.smallPhoto);
			
			statusMainLeft.nickname.setText(left.nickname);
			statusMainRight.nickname.setText(right.nickname);
			
			statusMainLeft.goldNumber.setValue(screen.minerLeft.getGold());
			statusMainRight.goldNumber.setValue(screen.minerRight.getGold());	
			
			statusMainLeft.goldNumber.setVisible(true);
			statusMainRight.goldNumber.setVisible(true);
		}
		
		/**
		 * Does nothing until the countdown has started the game, nor after game over: the result
		 * dialog then adds the scores to the gold, and the config keeps the gold saved with them.
		 */
		void update() {
			if (screen.timer.isStarted && !screen.timer.isGameOver) {
				clock.onTimeChange(screen.timer.time);
				progressBar.setValue(screen.timer.time);
				updateButtons();
				updateNumber();
			}
		}		
		
		/**
		 * Upgrade and downgrade are shown only while the miner allows the change and the hook can
		 * change right now; both checks are repeated every frame.
		 */
		void updateButtons() {
			Miner miner = screen.getMinerRight();
			Hook hook = screen.getMinerRight().getHook();
			
			btnUpgrade.setVisible(miner.isCanUpgrade() && hook.isCanChange());
			btnDowngrade.setVisible(miner.isCanDowngrade() && hook.isCanChange());	
			btnPauseOpponent.setValue(screen.config.getNumPauseOpponent());
			btnTakeAllObjects.setValue(screen.config.getNumTakeAll());
		}
		
		/**
		 * Copies the player's live gold into the config each frame without saving it; saving
		 * happens at purchase, prop use, exit and game over.
		 */
		void updateNumber() {		
			screen.config.setPlayerGold(screen.minerRight.getGold());			
			statusMainLeft.goldNumber.setValue(screen.minerLeft.getGold());
			statusMainRight.goldNumber.setValue(screen.minerRight.getGold());		
			statusGainLeft.updateScore(screen.minerLeft.getScore());
			statusGainRight.updateScore(screen.minerRight.getScore());
			btnPauseOpponent.setValue(screen.config.getNumPauseOpponent());
			btnTakeAllObjects.setValue(screen.config.getNumTakeAll());
		}	
		
		/**
		 * Called every frame inside the warning window, so the warning is created lazily once and
		 * started only when it is not already running; the clock sound is muted while it runs.
		 */
		void startWarning() {
			if (warning == null) {
				warning = new Warning(screen);
			}
			
			if (!warning.isStarted()) {
				warning.start(screen.getTweenManager());
				screen.stage.addActor(warning);		
				clock.soundOff();	
			}
		}
		
		/**
		 * A no-op unless the warning is running; it restores the clock sound that startWarning
		 * muted.
		 */
		void cancelWarning() {
			if (warning != null && warning.isStarted()) {
				warning.stop();		
				clock.soundOn();
			}
		}
		
		/**
		 * The prop buttons are blocked through touchability, and the plain buttons through
		 * setDisabled.
		 */
		void disableButtons() {
			btnRecharge.setDisabled(true);
			btnUpgrade.setDisabled(true);
			btnDowngrade.setDisabled(true);
			btnPauseOpponent.setTouchable(Touchable.disabled);
			btnTakeAllObjects.setTouchable(Touchable.disabled);
		}
	}
	
	/**
	 * First intro phase: background, grey overlay, the VS pieces and two cards that slide in. When
	 * its tween completes, it hands control to startMatchOpponent.
	 */
	private static class ReadyMatchOpponent {
		SelectInfo info1, info2;
		Image vsV, vsS;
		Image bg;
		Image bgGrey;
		
		final GameScreen screen;
		
		ReadyMatchOpponent(GameScreen screen) {
			this.screen = screen;
		}
		
		void initialize() {
			createActors();
			setSelfInfoData();
			layout();
			addActors();
			createTween();
		}
		
		void createActors() {
			bg = new Image(screen.getRes().getTextureRegion(R.drawable.game_bg));
			bgGrey = new Image(screen.getRes().getTextureRegion(R.drawable.bg_grey));
			vsV = new Image(screen.getRes().getTextureRegion(R.drawable.select_vs_v));
			vsS = new Image(screen.getRes().getTextureRegion(R.drawable.select_vs_s));
			info1 = new SelectInfo(screen);
			info2 = new SelectInfo(screen);
		}
		
		/**
		 * The right card is fixed to the player's own profile; the left card gets its opponent
		 * through the selection that startSelect runs.
		 */
		void setSelfInfoData() {
			info2.setNickname(screen.getSelfInfoData().nickname);
			info2.setPhoto(screen.getSelfInfoData().bigPhoto);
		}
		
		void layout() {
			bg.setBounds(0, 0, 800, 480);
			bgGrey.setBounds(0, 0, 800, 480);
			vsV.setBounds(331, 185, 80, 74);
			vsS.setBounds(398, 197, 79, 79);	
			info1.setBounds(142, 139, 163, 199);
			info1.setPhotoBounds(30, 32, 100, 100);
			info1.setNicknameBounds(28, 142, 100, 24);		
			info2.setBounds(505, 139, 163, 199);
			info2.setPhotoBounds(30, 32, 100, 100);
			info2.setNicknameBounds(28, 142, 100, 24);		
		}
		
		void addActors() {
			screen.stage.addActor(bg);
			screen.stage.addActor(bgGrey);
			screen.stage.addActor(info1);
			screen.stage.addActor(info2);
			screen.stage.addActor(vsV);
			screen.stage.addActor(vsS);
		}
		
		/**
		 * Because Tween.from is used, the targets are starting points: the cards start fully
		 * off-screen to the left (-163) and right (800), and the VS pieces start 24 units apart
		 * from their final spots, all ending at the positions set in layout.
		 */
		void createTween() {
			Timeline.createSequence().beginParallel()
				.push(Tween.from(vsV, 1, 0.4f).target(307, 185))
				.push(Tween.from(vsS, 1, 0.4f).target(422, 197))
				.push(Tween.from(info1, 1, 0.6f).target(-163, 139))
				.push(Tween.from(info2, 1, 0.6f).target(800, 139))
				.end().setCallback(screen.startMatchOpponent)
				.setCallbackTriggers(TweenCallback.COMPLETE)
				.start(screen.getTweenManager());
		}
		
		/**
		 * bg is kept as the match background; every other intro actor is removed. info1 and info2
		 * are nulled here, so createGameObjects, ReadyStartGame and reStartMatchOpponent, which
		 * all read them, can only work before this runs.
		 */
		void destroy() {
			info1.remove();
			info2.remove();
			vsV.remove();
			vsS.remove();
			bgGrey.remove();
			info1 = null;
			info2 = null;
			vsV = null;
			vsS = null;
			bgGrey = null;
		}
	}
	
	/**
	 * Second intro phase and also the completion callback of the first: onEvent builds its actors
	 * and starts the left card's selection. Its own timeline later calls readyStartGame.
	 */
	private static class StartMatchOpponent implements TweenCallback {
		
		SelectOpponent selectOpponent; 
		Image selfPig;
		Image signBack;
		Image signSuccess;
		AnimationActor effectStar;
		
		final GameScreen screen;
		
		StartMatchOpponent(GameScreen screen) {
			this.screen = screen;
		}
		
		void initialize() {
			createActors();
			layout();
			addActors();
			createTween();
		}
		
		void createActors() {
			effectStar = screen.createStarEffect();
			selectOpponent = new SelectOpponent(screen.getRes());
			selfPig = new Image(screen.getRes().getTextureRegion(R.drawable.sign_pig_male));
			signBack = new Image(screen.getRes().getTextureRegion(R.drawable.select_sign_back));
			signSuccess = new Image(screen.getRes().getTextureRegion(R.drawable.select_sign_success));				
		}
		
		void layout() {
			selectOpponent.setPosition(327, 48);
			effectStar.setBounds(38, 48, 370, 352);
			selfPig.setBounds(518, 150, 28, 30);
			signBack.setBounds(126, 137, 120, 107);
			signSuccess.setBounds(126, 137, 120, 107);	
			signBack.setColor(0.0f, 1.0f, 1.0f, 1.0f);
			signSuccess.setColor(0.0f, 1.0f, 1.0f, 1.0f);
		}
		
		void addActors() {			
			screen.stage.addActor(selectOpponent);			
			screen.stage.addActor(selfPig);
			screen.stage.addActor(signBack);
			screen.stage.addActor(signSuccess);
			screen.stage.addActor(effectStar);			
			// The star is placed just above the grey overlay, so it sits behind the cards that
			// were added after that overlay.
			effectStar.setZIndex(screen.readyMatchOpponent.bgGrey.getZIndex() + 1);
		}		
		
		/**
		 * Waits SelectInfo.TOTAL_TIME for the selection to finish, then sets both signs to 0 on
		 * tween type 5 and, in parallel, brings them back to 1 while they slide in from 8 units
		 * up-left, as the selector and the star go to 0 on the same type.
		 */
		void createTween() {
			Timeline.createSequence().pushPause(SelectInfo.TOTAL_TIME)
				.push(Tween.set(signBack, 5).target(0f))
				.push(Tween.set(signSuccess, 5).target(0f))
				
				.beginParallel()
					.push(Tween.to(selectOpponent, 5, 0.25f).target(0))
					.push(Tween.to(effectStar, 5, 0.25f).target(0))
					.push(Tween.from(signBack, 1, 0.75f).target(118, 129))
					.push(Tween.from(signSuccess, 1, 0.75f).target(118, 129))
					.push(Tween.to(signBack, 5, 0.75f).target(1f))
					.push(Tween.to(signSuccess, 5, 0.75f).target(1f))
					.end()
				.setCallback(screen.readyStartGame)
				.setCallbackTriggers(TweenCallback.COMPLETE)
				.start(screen.getTweenManager());		
		}
		
		void destroy() {
			selfPig.remove();
			signBack.remove();
			signSuccess.remove();
			effectStar.remove();
			selectOpponent.remove();
			
			selfPig = null;
			signBack = null;
			signSuccess = null;
			effectStar = null;
			selectOpponent = null;			
		}

		@Override
		public void onEvent(int type, BaseTween<?> source) {
			screen.startMatchOpponent.initialize();
			screen.readyMatchOpponent.info1.startSelect();
		}
	}
	
	/**
	 * Third intro phase: the big photos shrink toward the HUD corners while a 3-2-1-begin
	 * countdown slides in from both screen edges and finally starts the game.
	 */
	static class ReadyStartGame implements TweenCallback {
		Image countOne1, countOne2;
		Image countTwo1, countTwo2;
		Image countThree1, countThree2;	
		Image countBegin1, countBegin2;
		Image bigPhoto1, bigPhoto2;
			
		final GameScreen screen;
		/**
		 * The opponent index is captured in createTween because readyMatchOpponent.destroy nulls
		 * info1 right after initialize returns in onEvent.
		 */
		int result;
		
		ReadyStartGame(GameScreen screen) {
			this.screen = screen;
		}
		
		void initialize() {
			createActors();
			layout();
			addActors();
			createTween();
		}
		
		void createActors() {
			// The big photos are copied from the cards so they can keep moving after the cards are
			// removed.
			bigPhoto1 = new Image(screen.readyMatchOpponent.info1.getPhoto());
			bigPhoto2 = new Image(screen.readyMatchOpponent.info2.getPhoto());
			
			countOne1 = new Image(screen.getRes().getTextureRegion(R.drawable.count_1));
			countOne2 = new Image(screen.getRes().getTextureRegion(R.drawable.count_1));
			
			countTwo1 = new Image(screen.getRes().getTextureRegion(R.drawable.count_2));
			countTwo2 = new Image(screen.getRes().getTextureRegion(R.drawable.count_2));
			
			countThree1 = new Image(screen.getRes().getTextureRegion(R.drawable.count_3));
			countThree2 = new Image(screen.getRes().getTextureRegion(R.drawable.count_3));
			
			countBegin1 = new Image(screen.getRes().getTextureRegion(R.drawable.count_begin));
			countBegin2 = new Image(screen.getRes().getTextureRegion(R.drawable.count_begin));
		}
		
		void layout() {
			SelectInfo info1 = screen.readyMatchOpponent.info1;
			SelectInfo info2 = screen.readyMatchOpponent.info2;
			
			Rectangle bounds1 = info1.getPhotoBounds();
			Rectangle bounds2 = info1.getPhotoBounds();
			bigPhoto1.setBounds(info1.getX() + bounds1.x, info1.getY() + bounds1.y, bounds1.width, bounds1.height);
			bigPhoto2.setBounds(info2.getX() + bounds2.x, info2.getY() + bounds2.y, bounds2.width, bounds2.height);
			// 50,50 is the centre of the 100 x 100 photo box, so scaling to 0.54 shrinks each
			// photo about its centre to 54 x 54.
			bigPhoto1.setOrigin(50, 50);
			bigPhoto2.setOrigin(50, 50);
			
			// Each count image starts just past the left edge (x = -width) or the right edge (x =
			// 800), and both copies move to 400,240.
			countOne1.setBounds(-54, 188, 54, 103);
			countOne2.setBounds(800, 188, 54, 103);
			
			countTwo1.setBounds(-54, 188, 54, 103);
			countTwo2.setBounds(800, 188, 54, 103);
			
			countThree1.setBounds(-54, 188, 54, 103);
			countThree2.setBounds(800, 188, 54, 103);
			
			countBegin1.setBounds(-263, 186, 263, 107);
			countBegin2.setBounds(800, 186, 263, 107);
		}
		
		void addActors() {
			Stage stage = screen.stage;
			stage.addActor(bigPhoto1);
			stage.addActor(bigPhoto2);
			
			stage.addActor(countOne1);
			stage.addActor(countOne2);
			
			stage.addActor(countTwo1);
			stage.addActor(countTwo2);
			
			stage.addActor(countThree1);
			stage.addActor(countThree2);
			
			stage.addActor(countBegin1);
			stage.addActor(countBegin2);
		}
		
		/**
		 * Five independent timelines on one tween manager are staggered by delay: "3" runs 0 to
		 * 1.0 s, "2" 1.0 to 1.8 s, "1" 2.0 to 2.8 s and "begin" 3.0 to 3.8 s, so startGame fires
		 * about 3.8 s after this call, with a star effect and sound at each step.
		 */
		void createTween() {
			result = screen.readyMatchOpponent.info1.getIndex();
			
			// Both photos reach their HUD spots, 46,49 and 758,49, and 0.54 scale in 1 s; on
			// completion the HUD shows the chosen profiles and the photos are dropped.
			Timeline.createParallel().beginParallel()
				.push(Tween.to(bigPhoto1, 2, 1.0f).target(46, 49))
				.push(Tween.to(bigPhoto2, 2, 1.0f).target(758, 49))
				.push(Tween.to(bigPhoto1, 3, 1.0f).target(0.54f, 0.54f))
				.push(Tween.to(bigPhoto2, 3, 1.0f).target(0.54f, 0.54f))
				.end()
				.setCallback(new TweenCallback() {
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						screen.hud.setStatus(result);
						bigPhoto1.remove();
						bigPhoto2.remove();
						bigPhoto1 = null;
						bigPhoto2 = null;
					}
				})
				.setCallbackTriggers(TweenCallback.COMPLETE)
				.start(screen.getTweenManager());
			
			Timeline.createParallel()
				.push(Tween.to(countThree1, 2, 1.0f).target(400, 240))
				.push(Tween.to(countThree2, 2, 1.0f).target(400, 240))
				.setCallback(new TweenCallback() {
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						screen.startStarEffect();
						countThree1.remove();
						countThree2.remove();
						countThree1 = null;
						countThree2 = null;
						
						screen.playSound(R.raw.countdown_321);
					}
				})
				.setCallbackTriggers(TweenCallback.COMPLETE)
				.start(screen.getTweenManager());
			
			Timeline.createParallel()			
				.push(Tween.to(countTwo1, 2, 0.8f).target(400, 240))
				.push(Tween.to(countTwo2, 2, 0.8f).target(400, 240))
				.setCallback(new TweenCallback() {
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						screen.startStarEffect();	
						countTwo1.remove();
						countTwo2.remove();
						countTwo1 = null;
						countTwo2 = null;
						
						screen.playSound(R.raw.countdown_321);
					}
				})
				.setCallbackTriggers(TweenCallback.COMPLETE)
				.delay(1.0f)
				.start(screen.getTweenManager());
			
			Timeline.createParallel()			
				.push(Tween.to(countOne1, 2, 0.8f).target(400, 240))
				.push(Tween.to(countOne2, 2, 0.8f).target(400, 240))
				.setCallback(new TweenCallback() {
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						screen.startStarEffect();	
						countOne1.remove();
						countOne2.remove();
						countOne1 = null;
						countOne2 = null;
						
						screen.playSound(R.raw.countdown_321);
					}
				})
				.setCallbackTriggers(TweenCallback.COMPLETE)
				.delay(2.0f)
				.start(screen.getTweenManager());
			
			Timeline.createParallel()			
				.push(Tween.to(countBegin1, 2, 0.8f).target(400, 240))
				.push(Tween.to(countBegin2, 2, 0.8f).target(400, 240))
				.setCallback(new TweenCallback() {
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						screen.startStarEffect();					
						// This is the only call to startGame; it is what finally sets
						// timer.isStarted.
						screen.startGame();
						countBegin1.remove();
						countBegin2.remove();
						countBegin1 = null;
						countBegin2 = null;
						
						screen.playSound(R.raw.countdown_begin);
					}
				})
				.setCallbackTriggers(TweenCallback.COMPLETE)
				.delay(3.0f)				
				.start(screen.getTweenManager());			
		}

		/**
		 * Runs when the sign-in tween finishes. Order matters: miners must exist before Hud builds
		 * its progress bar from them, and ReadyStartGame reads info1 and info2 from
		 * readyMatchOpponent, so both intro phases are destroyed only after it has initialized.
		 */
		@Override
		public void onEvent(int type, BaseTween<?> source) {
			screen.createGameObjects();
			screen.hud.initialize();
			screen.readyStartGame.initialize();
			screen.readyMatchOpponent.destroy();
			screen.startMatchOpponent.destroy();
		}
	}
	
	/**
	 * Match clock and end-of-match sequencing. All fields belong to one screen, so the once-only
	 * flags hold for a single match.
	 */
	static class Timer {
		boolean isStarted;
		boolean isStop;
		boolean isPaused;		
		float time;				
		float gameTime;
		float warningTime;

		boolean isGameOver;
		float readyGameOverTime;	
		
		/**
		 * These once-only flags are never reset, so each event fires at most once per match.
		 */
		private boolean wasShowPayPoint_45 = false;
		private boolean wasAiUsePauseOpponent = false; 
		
		final GameScreen screen;
		
		Timer(GameScreen screen) {
			this.screen = screen;
		}
		
		/**
		 * Game and warning times come from the config; readyGameOverTime is a 1.25 s grace period
		 * between time-out and the result dialog.
		 */
		void initialize() {
			gameTime = screen.getConfig().getGameTime();
			warningTime = screen.getConfig().getWarningTime();			
			time = 0;			
			readyGameOverTime = 1.25f;
			isStarted = false;
			isPaused = false;
			isGameOver = false;
		}
		
		/**
		 * Per frame, in order: warning check, time-out stop, game-over countdown, then the AI's
		 * scripted prop use.
		 */
		void update(float delta) {
			if (isStarted && !isPaused) {
				time += delta;
				checkWarning();	
				checkTimeOver();
				checkGameOver(delta);
				checkAiUsePauseOpponent();
			}
		}
		
		/**
		 * After time-out the grace timer counts down; if a take-all effect is still running it
		 * keeps waiting, since the flag is cleared only when addTotalScore's number lands. On
		 * finishing, gold plus score is saved, so 1000 gold and a 450 score become 1450, and the
		 * dialog is shown.
		 */
		void checkGameOver(float delta) {
			if (!isGameOver && isTimeOver()) {
				readyGameOverTime -= delta;	
				
				if (!screen.isUsingTakeAllObjects() && readyGameOverTime <= 0) {
					isGameOver = true;
					
					// The score is taken from the HUD label before gold is computed.
					screen.minerRight.setScore(screen.hud.statusGainRight.getScore());
					int gold = screen.minerRight.getGold() + screen.minerRight.getScore();			
					screen.config.setPlayerGold(gold);
					screen.config.addPlayerScore(screen.minerRight.getScore());
					screen.config.saveConfig();
					screen.showGameDialog();							
				}
			}
		}
		
		/**
		 * True for innings 2 and then 8, 11, 14 and so on: for 8, 8 - 5 = 3 and 3 % 3 == 0; for 6,
		 * 1 % 3 != 0.
		 */
		boolean checkShowPayPoint_45() {
			int innings = screen.getConfig().getInnings();
			
			if (innings == 2 || (innings > 5 && (innings - 5) % 3 == 0)) {
				return true;
			} else {
				return false;
			}
		}
		
		/**
		 * Fires at most once per match, 55 s in, on qualifying innings. The offer depends on who
		 * leads; a successful payment adds 5 take-all items, and when the player is not ahead it
		 * also resets the AI's score to 0.
		 */
		void showPayPoint_45() {
			if (checkShowPayPoint_45() && time >= 55f && !wasShowPayPoint_45) {
				wasShowPayPoint_45 = true;
				
				if (screen.getMinerLeft().getScore() < screen.getMinerRight().getScore()) {
					// 分数比敌人高						
					PayUtils.showPayPoint(PAY.PayGold4, screen, new GamePayListener() {
						@Override
						public void result(OrderResultInfo result) {
							if (result.getResultCode() == 0) {
								screen.config.setNumTakeAll(screen.config.getNumTakeAll() + 5);
							}
							
							screen.removeDarkGreyBg();
							screen.resumeGame();
						}
					});
				} else {
					// 分数不比敌人高
					PayUtils.showPayPoint(PAY.PayGold5, screen, new GamePayListener() {
						@Override
						public void result(OrderResultInfo result) {
							if (result.getResultCode() == 0) {
								screen.config.setNumTakeAll(screen.config.getNumTakeAll() + 5);
								screen.getMinerLeft().setScore(0);
							}
							
							screen.removeDarkGreyBg();
							screen.resumeGame();
						}
					});
				}
			}			
		}
		
		/**
		 * Only in the second innings, once, 10 s in, the AI uses pause-opponent on the player
		 * without touching any stock.
		 */
		void checkAiUsePauseOpponent() {
			if (screen.config.getInnings() == 2 && time >= 10f && !wasAiUsePauseOpponent) {
				wasAiUsePauseOpponent = true;
				new PauseOpponent(screen, screen.minerRight);
			}
		}
		
		/**
		 * isStop makes screen.stop run only once even though isTimeOver stays true on later
		 * frames.
		 */
		void checkTimeOver() {
			if (!isStop && isTimeOver()) {
				isStop = true;
				screen.stop();
			}
		}	
		
		/**
		 * Re-evaluated every frame, so the warning runs only while inside the window and behind,
		 * and is cancelled as soon as either stops being true. With a game time of 60 and a
		 * warning time of 50, being behind at 55 s warns, and at 60 s it is cancelled.
		 */
		void checkWarning() {
			if (isWarningTime() && screen.isFallBehind()) {
				screen.hud.startWarning();
			} else {
				screen.hud.cancelWarning();
			}
		}
		
		boolean isTimeOver() {
			return time >= gameTime;
		}
		
		/**
		 * Half-open window [warningTime, gameTime), so the warning can never be active once time
		 * is over.
		 */
		boolean isWarningTime() {
			return time < gameTime && time >= warningTime;
		}
	}
}
