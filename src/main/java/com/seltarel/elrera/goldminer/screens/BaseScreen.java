/*
 * Supplies the shared plumbing for game screens: each instance owns its own resource manager,
 * tween manager and a stage sized to the configured logical resolution. The constructor makes that
 * stage the global input processor and routes the back key to onBackPressed, which subclasses
 * override. The sound helpers fetch a clip and start it only when audio is switched on in the
 * config, returning it either way so callers can start or pause it later. Hiding a screen disposes
 * its resource manager.
 */
package com.seltarel.elrera.goldminer.screens;

import aurelienribon.tweenengine.TweenManager;

import com.jq.cqkg.R;
import com.seltarel.elrera.goldminer.GameConfig;
import com.seltarel.elrera.goldminer.GoldMinerGame;
import com.elrera.minigdx.Gdx;
import com.elrera.minigdx.Screen;
import com.elrera.minigdx.audio.Music;
import com.elrera.minigdx.audio.Sound;
import com.elrera.minigdx.resources.ResourcesManager;
import com.elrera.minigdx.scenes.InputEvent;
import com.elrera.minigdx.scenes.InputListener;
import com.elrera.minigdx.scenes.Stage;
import com.elrera.minigdx.scenes.ui.Image;

public abstract class BaseScreen implements Screen {
	
	protected final ResourcesManager res = new ResourcesManager();
	protected final TweenManager tweenManager = new TweenManager();
	
	/**
	 * Field initializers run in declaration order, so res must stay declared above this line or
	 * the texture lookup would run against a null manager.
	 */
	private Image bgGrey = new Image(res.getTextureRegion(R.drawable.bg_grey));

	protected final GoldMinerGame game;
	protected final GameConfig config;
	protected final Stage stage;
	
	public BaseScreen(GoldMinerGame game) {
		this.game = game;
		this.config = GameConfig.getInstance();
		
		stage = new Stage(getConfig().getLogicWidth(), getConfig().getLogicHeight(), false);
		// Constructing any screen takes over input at once, even before it is shown, so input goes
		// to the most recently constructed screen.
		Gdx.input.setInputProcessor(getStage());
		setBackPressedListener();
	}
	
	public Music playDefaultMusic() {
		Music music = getRes().getMusic(R.raw.music);
		music.setLooping(true);
		music.setVolume(0.35f);
		if (getConfig().isAudioOpen()) {
			music.play();
		}
		return music;
	}
	
	public Sound playSound(int resId) {
		Sound sound = getRes().getSound(resId);
		if (getConfig().isAudioOpen()) {
			sound.play();
		}
		return sound;
	}
	
	public Sound loopSound(int resId) {
		Sound sound = getRes().getSound(resId);
		if (getConfig().isAudioOpen()) {
			sound.loop();
		}
		return sound;
	}
	
	protected void setBackPressedListener() {
		Gdx.input.setCatchBackKey(true);
		// backDown returns whatever onBackPressed returns, so an override decides whether the key
		// counts as handled.
		stage.addListener(new InputListener() {
			
			@Override
			public boolean backDown(InputEvent event) {
				return onBackPressed();
			}
		});
	}
	
	protected boolean onBackPressed() {
		// By default the back key is consumed and nothing else happens.
		return true;
	}	
	
	public void addDarkGreyBg() {
		// Covers the whole 800x480 logical area, and toFront lifts it above actors that were added
		// earlier.
		bgGrey.setSize(800, 480);
		stage.addActor(bgGrey);
		bgGrey.toFront();
	}
		
	public void removeDarkGreyBg() {
		bgGrey.remove();
	}
		
	@Override
	public void resize(int width, int height) {

	}
	
	@Override
	public void hide() {
		// Resources loaded through res are released as soon as the screen is hidden.
		dispose();
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}
	
	@Override 
	public void dispose() {
		getRes().dispose();
	}

	public ResourcesManager getRes() {
		return res;
	}

	public TweenManager getTweenManager() {
		return tweenManager;
	}

	public Stage getStage() {
		return stage;
	}

	public GameConfig getConfig() {
		return config;
	}
	
	public GoldMinerGame getGame() {
		return game;
	}
}
