package com.elrera.minigdx.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Linear;

import com.elrera.minigdx.graphics.SpriteBatch;
import com.elrera.minigdx.graphics.Texture;
import com.elrera.minigdx.graphics.TextureRegion;
import com.elrera.minigdx.math.Vector2;
import com.elrera.minigdx.scenes.ui.Button;
import com.elrera.minigdx.scenes.ui.Image;
import com.elrera.minigdx.scenes.ui.StaticNumber;
import com.elrera.minigdx.tween.ActorAccessor;
import com.seltarel.elrera.goldminer.GameConfig;
import com.seltarel.elrera.goldminer.GoldMinerGame;
import com.seltarel.elrera.goldminer.Phone;
import com.seltarel.elrera.goldminer.actors.CapturableObject;
import com.seltarel.elrera.goldminer.actors.CapturableObjectHolder;
import com.seltarel.elrera.goldminer.actors.Hook;
import com.seltarel.elrera.goldminer.actors.ui.ExitDialog;
import com.seltarel.elrera.goldminer.screens.GameScreen;
import com.seltarel.elrera.goldminer.screens.MainScreen;
import com.seltarel.elrera.goldminer.utils.CapturableObjectFactory;
import com.seltarel.elrera.goldminer.utils.HookFactory;
import com.seltarel.elrera.goldminer.utils.NumberStyleFactory;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The scene graph acting and drawing the game's own actors on a launched phone. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SceneTest {

	private static Phone mainScreen() {
		Phone phone = Phone.launch();
		assertTrue(phone.until(5, () -> phone.screen() instanceof MainScreen));
		phone.frames(1.5f);
		return phone;
	}

	private static Group root(Stage stage) {
		return (Group) Phone.get(Stage.class, stage, "root");
	}

	private static TextureRegion solid(int color, int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return new TextureRegion(new Texture(bitmap));
	}

	private static Bitmap draw(Stage stage) {
		Bitmap bitmap = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		SpriteBatch batch = new SpriteBatch();
		batch.setCanvas(new Canvas(bitmap));
		stage.draw(batch);
		return bitmap;
	}

	/** The music button (10, 8, 76x72) fires on no tap beside it, no touch slid off it and no tap while disabled; enabled again it does. */
	@Test
	public void buttonFiresOnlyOnATapOverItWhileEnabled() {
		Phone phone = mainScreen();
		GameConfig config = GameConfig.getInstance();
		Button music = (Button) Phone.get(MainScreen.class, phone.screen(), "btnMusic");

		phone.tap(48, 120);
		phone.touch(MotionEvent.ACTION_DOWN, 48, 44);
		assertTrue(music.isPressed());
		phone.touch(MotionEvent.ACTION_UP, 150, 44);
		assertFalse(music.isPressed());
		assertTrue(config.isAudioOpen());

		music.setDisabled(true);
		phone.tap(48, 44);
		assertTrue(config.isAudioOpen());
		music.setDisabled(false);
		phone.tap(48, 44);
		assertFalse(config.isAudioOpen());
	}

	/** Back in play opens the exit dialog; the dialog, holding key focus, takes the next back and the screen's handler stays off. */
	@Test
	public void dialogWithKeyFocusTakesBackBeforeTheScreen() {
		Phone phone = mainScreen();
		phone.tap(406, 368);
		assertTrue(phone.until(30, () -> phone.screen() instanceof GameScreen && ((GameScreen) phone.screen()).isStarted()));
		GameScreen screen = (GameScreen) phone.screen();
		Group root = root(screen.getStage());

		phone.key(KeyEvent.KEYCODE_BACK);
		assertEquals(1, countExitDialogs(root));
		float time = screen.getPlayTime();
		phone.frames(0.5f);
		assertEquals(time, screen.getPlayTime(), 0);

		phone.key(KeyEvent.KEYCODE_BACK);
		assertEquals(0, countExitDialogs(root));
		assertSame(screen, phone.screen());
		phone.frames(0.5f);
		assertTrue(screen.getPlayTime() > time);
	}

	private static int countExitDialogs(Group root) {
		int count = 0;
		for (Actor actor : root.getChildren()) {
			if (actor instanceof ExitDialog)
				count++;
		}
		return count;
	}

	/** Children draw and are hit in their group's coordinates, with the group moved, then scaled and rotated about its origin. */
	@Test
	public void groupDrawsAndHitsChildrenInItsCoordinates() {
		Phone.launch();
		Stage stage = new Stage(800, 480, false);
		Group group = new Group();
		group.setBounds(300, 200, 200, 100);
		group.setOrigin(100, 50);
		Image red = new Image(solid(Color.RED, 4, 4));
		red.setBounds(10, 10, 40, 20);
		group.addActor(red);
		stage.addActor(group);

		assertEquals(Color.RED, draw(stage).getPixel(330, 220));
		assertSame(red, root(stage).hit(330, 220));
		assertSame(group, root(stage).hit(360, 220));

		// Local (30, 20) is (-70, -30) from the origin; scaled 1.5 and turned 90 degrees clockwise
		// it lies at (45, -105) from the origin, stage (445, 145).
		group.setScale(1.5f);
		group.setRotation(90);
		Bitmap bitmap = draw(stage);
		assertEquals(Color.RED, bitmap.getPixel(445, 145));
		assertEquals(0, bitmap.getPixel(330, 220));
		assertSame(red, root(stage).hit(445, 145));
		assertNotSame(red, root(stage).hit(330, 220));
	}

	/** Tween types 1 to 5 through ActorAccessor, registered on Actor, move an Image; the alpha shows when drawn. */
	@Test
	public void tweensMoveCentreScaleTurnAndFadeASubclass() {
		Tween.registerAccessor(Actor.class, new ActorAccessor());
		TweenManager manager = new TweenManager();
		Image image = new Image(solid(Color.RED, 4, 4));
		image.setSize(40, 20);
		Timeline.createSequence()
				.push(Tween.to(image, 1, 1).target(100, 50).ease(Linear.INOUT))
				.push(Tween.to(image, 2, 1).target(400, 240))
				.beginParallel()
				.push(Tween.to(image, 3, 1).target(2, 3))
				.push(Tween.to(image, 4, 1).target(90))
				.push(Tween.to(image, 5, 1).target(0.25f))
				.end()
				.start(manager);

		manager.update(0.5f);
		assertEquals(50, image.getX(), 1e-3);
		assertEquals(25, image.getY(), 1e-3);
		manager.update(1.5f);
		assertEquals(380, image.getX(), 1e-3);
		assertEquals(230, image.getY(), 1e-3);
		manager.update(1.01f);
		assertEquals(2, image.getScaleX(), 1e-3);
		assertEquals(3, image.getScaleY(), 1e-3);
		assertEquals(90, image.getRotation(), 1e-3);
		assertEquals(0.25f, image.getColor().a, 1e-3);

		image.setScale(1);
		image.setRotation(0);
		Bitmap bitmap = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		SpriteBatch batch = new SpriteBatch();
		batch.setCanvas(new Canvas(bitmap));
		image.draw(batch, 1);
		assertEquals(64, Color.alpha(bitmap.getPixel(400, 240)), 2);
	}

	/** A cast hook takes the Mine placed on its path onto the stage and leaves one beside the path in the holder. */
	@Test
	public void castHookCatchesTheMineOnItsPath() {
		Phone phone = mainScreen();
		GameScreen screen = new GameScreen((GoldMinerGame) phone.game());
		CapturableObjectHolder holder = new CapturableObjectHolder(screen);
		Hook hook = HookFactory.createDefaultHook(holder, screen.getRes(), false);
		Hook.setAiHook(hook);
		Stage stage = new Stage(800, 480, false);
		hook.setPosition(400, 60);
		stage.addActor(hook);
		hook.startSwing();
		stage.act(0.1f);
		assertTrue(hook.cast());

		CapturableObject onPath = placeMine(screen, holder, hook.getAngle());
		CapturableObject beside = placeMine(screen, holder, hook.getAngle() + 0.7f);
		for (int i = 0; i < 90 && hook.getState() == Hook.HookState.Casting; i++) {
			stage.act(1 / 30f);
		}
		assertEquals(Hook.HookState.Translating, hook.getState());
		assertSame(stage, onPath.getStage());
		assertNotSame(holder, ((Actor) onPath).parent);
		assertFalse(onPath.isCanCatch());
		assertSame(holder, ((Actor) beside).parent);
	}

	/** A random Mine from the factory, centred 200 units from the hook along the angle. */
	private static CapturableObject placeMine(GameScreen screen, CapturableObjectHolder holder, float angle) {
		CapturableObject mine = CapturableObjectFactory.randomGet(screen.getRes());
		mine.setCenter(400 + 200 * (float) Math.cos(angle), 60 + 200 * (float) Math.sin(angle));
		mine.update();
		holder.addActor(mine);
		return mine;
	}

	/** The saved mean of the last two player scores comes back through setMean and still counts as two scores. */
	@Test
	public void scoreMeanKeepsTheLastTwoScoresAcrossLaunches() {
		Phone.launch();
		GameConfig config = GameConfig.getInstance();
		config.addPlayerScore(2400);
		config.addPlayerScore(3000);
		config.addPlayerScore(3200);
		config.saveConfig();

		Phone.launch();
		config = GameConfig.getInstance();
		assertEquals(3100, config.getAiTargetScore());
		config.addPlayerScore(3500);
		assertEquals(3300, config.getAiTargetScore());
		config.addPlayerScore(3700);
		assertEquals(3600, config.getAiTargetScore());
	}

	/**
	 * A width set after the position lays a centred or right-aligned number out in the new width;
	 * a shorter value drops the places of the longer one before it.
	 */
	@Test
	public void staticNumberKeepsAlignmentAndDropsOldPlaces() {
		Phone phone = mainScreen();
		StaticNumber.NumberStyle centred = NumberStyleFactory.status_score(((MainScreen) phone.screen()).getRes());
		StaticNumber.NumberStyle right = new StaticNumber.NumberStyle(centred);
		right.align = Paint.Align.RIGHT;
		SpriteBatch batch = new SpriteBatch();
		batch.setCanvas(new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888)));
		for (StaticNumber.NumberStyle style : new StaticNumber.NumberStyle[] { centred, right }) {
			StaticNumber number = new StaticNumber(style);
			number.setValue(305);
			number.setPosition(100, 50);
			number.setSize(200, 30);
			number.draw(batch, 1);
			float start = style == centred ? 200 - number.getLength() / 2 : 300 - number.getLength();
			assertEquals(start, number.getImageStartX(), 1e-3);
		}
		StaticNumber number = new StaticNumber(centred);
		number.setValue(55);
		number.setValue(9);
		number.addOne();
		int[] digits = (int[]) Phone.get(StaticNumber.class, number, "digits");
		assertEquals(1, digits[1]);
		assertEquals(0, digits[0]);
	}

	/** Lines take the batch's tint itself; a polygon draws its own segments alone, at most 64 of them. */
	@Test
	public void batchDrawsTheTintAndOnlyThePolygonGiven() {
		Phone.launch();
		SpriteBatch batch = new SpriteBatch();
		batch.setColor(1, 0.5f, 1, 1);
		Bitmap first = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		batch.setCanvas(new Canvas(first));
		batch.drawStrokePolygon(new Vector2[] { new Vector2(5, 5), new Vector2(95, 5), new Vector2(95, 95) });
		assertEquals(128, red(first, 50, 5), 3);
		Bitmap second = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		batch.setCanvas(new Canvas(second));
		batch.drawStrokePolygon(new Vector2[] { new Vector2(5, 50), new Vector2(50, 50) });
		assertEquals(128, red(second, 30, 50), 3);
		assertEquals(0, red(second, 95, 50)); // the first polygon's second side
		Vector2[] points = new Vector2[66];
		Arrays.fill(points, new Vector2(1, 1));
		batch.drawStrokePolygon(Arrays.copyOf(points, 65));
		try {
			batch.drawStrokePolygon(points);
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	/** The reddest pixel at or beside a point. */
	private static int red(Bitmap bitmap, int x, int y) {
		int red = 0;
		for (int i = -1; i <= 1; i++) {
			for (int j = -1; j <= 1; j++) {
				red = Math.max(red, Color.red(bitmap.getPixel(x + i, y + j)));
			}
		}
		return red;
	}
}
