/*
 * Runs the main menu. show plays the looping default music, builds the actors from the main atlas,
 * places them in 800x480 logical coordinates, wires the listeners, adds the actors to the stage
 * and starts the title and start-button tweens. Each frame, update advances the tweens and then
 * the stage. The buttons switch to a GameScreen, toggle audio, sell a one-time gift, open the
 * about dialog or open the more-games page. hide saves the config before the base class disposes
 * resources.
 */
package com.seltarel.elrera.goldminer.screens;

import android.app.AlertDialog;
import android.content.DialogInterface;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import cn.play.dserv.CheckTool;
import cn.play.dserv.ExitCallBack;

import com.jq.cqkg.R;
import com.seltarel.elrera.goldminer.GameConfig;
import com.seltarel.elrera.goldminer.GoldMinerGame;
import com.seltarel.elrera.goldminer.actors.ui.AboutDialog;
import com.seltarel.elrera.goldminer.actors.ui.MainTitle;
import com.seltarel.elrera.pay.GamePayListener;
import com.seltarel.elrera.pay.PAY;
import com.seltarel.elrera.pay.PayUtils;
import com.elrera.minigdx.Gdx;
import com.elrera.minigdx.audio.Music;
import com.elrera.minigdx.graphics.SpriteBatch;
import com.elrera.minigdx.graphics.TextureAtlas;
import com.elrera.minigdx.scenes.Actor;
import com.elrera.minigdx.scenes.ui.Button;
import com.elrera.minigdx.scenes.ui.Image;
import com.elrera.minigdx.scenes.ui.ImageButton;
import com.elrera.minigdx.scenes.utils.ChangeListener;
import com.tallbigup.buffett.OrderResultInfo;

public class MainScreen extends BaseScreen {
	
	private MainTitle title;
	private Button btnStart;
	private Button btnMore;
	private Button btnAbout;
	private Button btnGift;
	private ImageButton btnMusic;
	private Image background;
	private Music music;
	
	public MainScreen(GoldMinerGame game) {
		super(game);
	} 
	
	@Override
	public void update(float delta) {
		// Tweens write actor position and scale directly; without this update the title and start
		// button would keep their initial values.
		getTweenManager().update(delta);
		getStage().act(delta);
	}

	@Override
	public void render(SpriteBatch batch) {
		getStage().draw(batch);
	}

	@Override
	public void show() {
		
		// Must come first because btnMusicListener calls play or pause on this field.
		music = playDefaultMusic();
		
		createActors();
		
		layout();
		
		addListeners();
		
		addActors();
		
		createTween();
	}
	
	@Override
	public void hide() {
		// Saves the audio, gold and gift flags that the listeners changed before super.hide
		// releases the resources.
		config.saveConfig();
		super.hide();
	}
	
	private void createActors() {
		TextureAtlas atlas = res.getTextureAtlas(R.drawable.main, R.raw.main);
		
		background = new Image(res.getTextureRegion(R.drawable.main_bg));
		title = new MainTitle(atlas);
		
		ImageButton.ImageButtonStyle ibStyle = new ImageButton.ImageButtonStyle();
		ibStyle.up = atlas.findRegion("btn_music_up");
		ibStyle.down = atlas.findRegion("btn_music_down");
		ibStyle.imageChecked = atlas.findRegion("btn_music_image_checked");
		btnMusic = new ImageButton(ibStyle);
		// Checked means muted, so the checked image appears when audio is off at startup.
		btnMusic.setChecked(!config.isAudioOpen());
		
		Button.ButtonStyle bStyle = new Button.ButtonStyle();
		bStyle.up = atlas.findRegion("btn_start_up");
		bStyle.down = atlas.findRegion("btn_start_down");
		btnStart = new Button(bStyle);
		
		Button.ButtonStyle bStyle1 = new Button.ButtonStyle();
		bStyle1.up = atlas.findRegion("btn_more");
		btnMore = new Button(bStyle1);
		
		Button.ButtonStyle giftStyle = new Button.ButtonStyle();
		giftStyle.up = res.getTextureRegion(R.drawable.pay_gift);
		btnGift = new Button(giftStyle);
		
		Button.ButtonStyle aboutStyle = new Button.ButtonStyle();
		aboutStyle.up = res.getTextureRegion(R.drawable.btn_about_up);
		aboutStyle.down = res.getTextureRegion(R.drawable.btn_about_down);
		btnAbout = new Button(aboutStyle);
	}
	
	private void layout() {
		background.setBounds(0, 0, 800, 480);
		title.setBounds(437, 0, 316, 160);
		btnMusic.setBounds(10, 8, 76, 72);
		btnMusic.setImageSize(76, 72);
		btnStart.setBounds(263, 322, 286, 92);
		btnMore.setBounds(722, 408, 69, 65);
		btnAbout.setBounds(722, 320, 69, 65);
		btnGift.setBounds(4, 407, 67 , 69);
	}
	
	private void addActors() {
		getStage().addActor(background);
		getStage().addActor(title);
		getStage().addActor(btnMusic);
		getStage().addActor(btnStart);
		getStage().addActor(btnGift);
		getStage().addActor(btnAbout);
		getStage().addActor(btnMore);
	}
	
	private void addListeners() {
		btnMusic.addListener(btnMusicListener);
		btnStart.addListener(btnStartListener);
		btnMore.addListener(btnMoreListener);
		
		btnGift.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// The gift can be bought only once: the flag is set only by a successful pay
				// result, and after that an alert is shown instead.
				if (!GameConfig.getInstance().isWasGetGift()) {
					showPayPoint_11();
				} else {
					Gdx.app.postRunnable(new Runnable() {
						
						@Override
						public void run() {
							// The AlertDialog is an Android view, so it is built and shown on the
							// UI thread rather than the game thread.
							Gdx.app.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									AlertDialog.Builder builder = new AlertDialog.Builder(Gdx.app);
									builder.setMessage("每位玩家限购1次，您的次数已用尽");
									builder.setTitle("特惠礼包");
									// The OK handler is empty; the button only closes the dialog.
									builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface dialog, int which) {
											
										}
									});
									AlertDialog dialog = builder.create();
									dialog.show();
								}
							});
							
						}
					});
				}
			}
		});
		
		btnAbout.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// The new dialog is not stored here; only its construction with this screen is
				// needed.
				new AboutDialog(MainScreen.this);
			}
		});
		
	}
	
	private final ChangeListener btnMusicListener = new ChangeListener() {

		@Override
		public void changed(ChangeEvent event, Actor actor) {
			// The click plays before the flip, so it is heard only when audio was on, that is when
			// the player is muting.
			playSound(R.raw.button);
			config.flipAudioOpen();
			if (config.isAudioOpen()) {
				music.play();
			} else {
				music.pause();
			}
		}
		
	};
	
	private final ChangeListener btnStartListener = new ChangeListener() {

		@Override
		public void changed(ChangeEvent event, Actor actor) {
			playSound(R.raw.button);
			// The new screen's constructor takes over input right away, before setScreen runs.
			game.setScreen(new GameScreen(game));
		}
		
	};
	
	private final ChangeListener btnMoreListener = new ChangeListener() {

		@Override
		public void changed(ChangeEvent event, Actor actor) {
			playSound(R.raw.button);
			// CheckTool.more receives the Android application object, so it is called on the UI
			// thread.
			Gdx.app.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					CheckTool.more(Gdx.app);
				}
			});
		}
		
	};

	
	/**
	 * Result code 0 counts as success: for example 500 gold becomes 1500 and the gift is marked as
	 * taken. Any other code leaves both unchanged so the gift can be tried again. The grey overlay
	 * is removed in both cases.
	 */
	private void showPayPoint_11() {
		PayUtils.showPayPoint(PAY.PayGold1, MainScreen.this, new GamePayListener() {
			@Override
			public void result(OrderResultInfo result) {
				if (result.getResultCode() == 0) {
					config.setPlayerGold(config.getPlayerGold() + 1000);
					config.setWasGetGift(true);
				}
				removeDarkGreyBg();
			}
		});
	}
	
	private void showPayPoint_1() {
		if (config.isFirstLaunch()) {
			config.setFirstLaunch(false);
			final GameScreen gameScreen = new GameScreen(game);
			PayUtils.showPayPoint(PAY.PayGold1, MainScreen.this, new GamePayListener() {
				@Override
				public void result(OrderResultInfo result) {
					if (result.getResultCode() == 0) {
						config.setNumTakeAll(config.getNumTakeAll() + 1);
						config.setPlayerGold(config.getPlayerGold() + 15000);
					}
					removeDarkGreyBg();
					game.setScreen(gameScreen);
				}
			});
		} else {
			game.setScreen(new GameScreen(game));
		}
	}
	
	private void createTween() {
		// Title drops in from above the screen
		Timeline.createSequence()
			.push(Tween.set(title, 1).target(437f, -160f))
			.push(Tween.to(title, 1, 1f).target(437f, 0).ease(TweenEquations.easeInOutBounce))
			.start(getTweenManager());
		
		// Start button pulses around its center
		btnStart.setOrigin(143, 46);
		// The origin above is half of the 286x92 bounds. Scale starts at 0.95x1.2 and eases to 1x1
		// over 0.8s, then back again, forever.
		btnStart.setScale(0.95f, 1.2f);
		// The repeat delay is 0f, so the scale swings back and forth with no pause at either end.
		Tween.to(btnStart, 3, 0.8f).target(1f, 1f)
			.repeatYoyo(Tween.INFINITY, 0f)
			.start(getTweenManager());
	}

	@Override
	protected boolean onBackPressed() {
		// The exit prompt needs the Android application object, so it runs on the UI thread. Its
		// exit callback closes the app, and cancel leaves the menu as it is.
		Gdx.app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
					CheckTool.exit(Gdx.app, new ExitCallBack() {
						
						@Override
						public void exit() {
							Gdx.app.exit();
						}
						@Override
						public void cancel() {
						}
					});
				
			}
		});
		// Returning true consumes the back key, so it is not handled any further.
		return true;
	}
}
