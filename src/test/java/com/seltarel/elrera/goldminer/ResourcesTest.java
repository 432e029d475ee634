/*
 * Checks the shipped art and data against the running game under Robolectric's native graphics, so
 * pixels read from bitmaps are the ones really drawn. One test plays from the logo through the
 * menu, the about and pay dialogs and a whole match with props to the result dialog, comparing
 * drawn pixels with their source bitmaps. Another scans the main sources and layouts for drawable,
 * raw and atlas-region names and loads each one. The last two check the digit strips behind the
 * number styles and the ids of public.xml against R and the resource table; each test starts with
 * Phone.launch and so with a fresh config.
 */
package com.seltarel.elrera.goldminer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import com.elrera.minigdx.graphics.SpriteBatch;
import com.elrera.minigdx.graphics.TextureAtlas;
import com.elrera.minigdx.graphics.TextureRegion;
import com.elrera.minigdx.math.Vector2;
import com.elrera.minigdx.resources.ResourcesManager;
import com.elrera.minigdx.scenes.ui.Image;
import com.elrera.minigdx.scenes.ui.StaticNumber;
import com.jq.cqkg.R;
import com.seltarel.elrera.goldminer.actors.CapturableObject.ObjectData;
import com.seltarel.elrera.goldminer.actors.CapturableObjectHolder;
import com.seltarel.elrera.goldminer.actors.Mine;
import com.seltarel.elrera.goldminer.actors.ui.Warning;
import com.seltarel.elrera.goldminer.screens.GameScreen;
import com.seltarel.elrera.goldminer.screens.MainScreen;
import com.seltarel.elrera.goldminer.utils.CapturableObjectFactory;
import com.seltarel.elrera.goldminer.utils.NumberStyleFactory;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The shipped art and data: screens draw it, every name the code uses resolves, ids are R.java's. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
	/**
	 * Left x of the four columns in which one mine per kind is laid out; kind i goes to column i %
	 * 4 and row i / 4, rows 65 px apart from y 185, so kind 5 sits at (130, 250).
	 */
	private static final int[] COLUMNS = {50, 130, 590, 650};

	/** The frame shows the source's pixel (sx, sy) at (x, y). */
	private static void shows(Bitmap frame, int x, int y, Bitmap source, int sx, int sy) {
		// Compared as hex strings so a failure shows both ARGB values; the match is exact, so any
		// scaling, filtering or blending at that point fails it.
		assertEquals(Integer.toHexString(source.getPixel(sx, sy)), Integer.toHexString(frame.getPixel(x, y)));
	}

	/** The region is drawn at its own size with its top-left at (x, y). */
	private static void shows(Bitmap frame, int x, int y, TextureRegion region) {
		// Samples only the region's centre: a 100x60 region drawn at (240, 180) must show at frame
		// pixel (290, 210) the texture pixel (regionX + 50, regionY + 30), which checks placement
		// and scale at one point without walking every pixel.
		int w = region.getRegionWidth() / 2, h = region.getRegionHeight() / 2;
		shows(frame, x + w, y + h, region.getTexture().getBitmap(), region.getRegionX() + w, region.getRegionY() + h);
	}

	/**
	 * Looks the field up on the target's runtime class only, since getDeclaredField ignores
	 * superclasses; Phone.get turns a missing field into an AssertionError.
	 */
	private static Object field(Object target, String name) {
		return Phone.get(target.getClass(), target, name);
	}

	/** The factory's kinds of object. */
	private static Object[] kinds() {
		// The factory singleton's private array; its order matters, as a kind's index picks its
		// column and row below.
		return (Object[]) Phone.get(CapturableObjectFactory.class, CapturableObjectFactory.getInstance(), "data");
	}

	@Test
	public void everyScreenBuildsAndDrawsItsArt() {
		// Launch has already run one frame, so this first draw shows the opening logo.
		Phone phone = Phone.launch();
		ResourcesManager art = new ResourcesManager();
		shows(phone.draw(), 240, 180, art.getTextureRegion(R.drawable.egame_logo));
		assertTrue(phone.until(5, () -> phone.screen() instanceof MainScreen));
		phone.frames(1.2f);
		Bitmap frame = phone.draw();
		shows(frame, 437, 0, ((MainScreen) phone.screen()).getRes().getTextureAtlas(R.drawable.main, R.raw.main).findRegion("main_title"));
		shows(frame, 4, 407, art.getTextureRegion(R.drawable.pay_gift));

		// Tap points are written as a button's top-left plus half its size, hitting its centre.
		phone.tap(722 + 34, 320 + 32); // about
		phone.frames(0.5f);
		// Against the menu frame drawn before the tap, the pixel at (100, 240) must change once
		// the dialog greys the menu.
		assertNotEquals(frame.getPixel(100, 240), phone.draw().getPixel(100, 240)); // greyed
		phone.tap(229.5f + 304 + 12, 29.5f + 14 + 12); // its close button

		// The pay dialog is an Android Dialog, not drawn by the game, so it is found through
		// ShadowDialog.
		phone.tap(4 + 33, 407 + 34); // gift: the pay dialog of point 1
		Dialog pay = ShadowDialog.getLatestDialog();
		// Each pair is a view id and the drawable it must show; the view is rendered at its
		// laid-out size and sameAs also fails if that size differs from the bitmap's.
		for (int[] v : new int[][] {{R.id.pay_title, R.drawable.pay_title_1}, {R.id.pay_desc, R.drawable.pay_desc_1}}) {
			View view = pay.findViewById(v[0]);
			Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(shot));
			assertTrue(shot.sameAs(art.getBitmap(v[1])));
		}
		// The frame lets the game thread run the posted cancel answer before the start tap.
		pay.findViewById(R.id.pay_id_cancel).performClick();
		phone.frames(Phone.STEP);

		// One of each prop, so the pause and take-all taps below have something to use.
		GameConfig.getInstance().setNumPauseOpponent(1);
		GameConfig.getInstance().setNumTakeAll(1);
		phone.tap(263 + 143, 322 + 46); // start
		GameScreen game = (GameScreen) phone.screen();
		phone.frames(0.5f); // opponent selection
		shows(phone.draw(), 331, 185, game.getRes().getTextureRegion(R.drawable.select_vs_v));
		phone.frames(3);
		// Draws with no assertion still fail the test if rendering throws at that stage.
		phone.draw();
		assertTrue(phone.until(10, () -> game.getMinerLeft() != null)); // countdown
		phone.frames(1.5f);
		phone.draw();
		assertTrue(phone.until(3, game::isStarted));

		// One object of each kind as the factory makes it, beside the starting star effect.
		CapturableObjectHolder holder = game.getObjsHolder();
		// Emptied first so the frame holds only the mines added here.
		holder.clear();
		Object[] kinds = kinds();
		for (int i = 0; i < kinds.length; i++) {
			Mine mine = new Mine((ObjectData) field(kinds[i], "objectData"), new Image(game.getRes().getTextureRegion((Integer) field(kinds[i], "resId"))),
					new Image(game.getRes().getTextureRegion((Integer) field(kinds[i], "outlineResId"))));
			mine.setPosition(COLUMNS[i % 4], 185 + (i / 4) * 65);
			holder.addActor(mine);
		}
		frame = phone.draw();
		for (int i = 0; i < kinds.length; i++) {
			ObjectData data = (ObjectData) field(kinds[i], "objectData");
			// The reference is the kind's bitmap scaled unfiltered to its data size, the size a
			// mine is drawn at; the quarter point is sampled, e.g. a 60x40 kind in column 0, row 0
			// puts source (15, 10) at frame (65, 195).
			Bitmap source = Bitmap.createScaledBitmap(game.getRes().getBitmap((Integer) field(kinds[i], "resId")), (int) data.width, (int) data.height, false);
			int w = source.getWidth() / 4, h = source.getHeight() / 4;
			shows(frame, COLUMNS[i % 4] + w, 185 + (i / 4) * 65 + h, source, w, h);
		}

		phone.tap(718 + 43, 147 + 43); // the pause prop
		phone.tap(718 + 43, 251 + 43); // take all
		phone.frames(0.5f);
		phone.draw();
		phone.frames(3);
		phone.draw();
		game.getMinerLeft().addScore(5000); // the rival ahead near the end: the warning
		Object hud = Phone.get(GameScreen.class, game, "hud");
		// The warning field is null until the HUD creates it, so it is checked before the cast.
		assertTrue(phone.until(60, () -> field(hud, "warning") != null && ((Warning) field(hud, "warning")).isStarted()));
		phone.frames(0.3f);
		phone.draw();
		Object timer = Phone.get(GameScreen.class, game, "timer");
		// Game over is read from the timer's private flag, allowing up to 15 more seconds.
		assertTrue(phone.until(15, () -> (Boolean) field(timer, "isGameOver")));
		phone.frames(1);
		// Compared with the frame of the laid-out mines, the stage centre must change once the
		// result dialog is up.
		assertNotEquals(frame.getPixel(400, 240), phone.draw().getPixel(400, 240)); // the result dialog
	}

	private static final Pattern NAMED = Pattern.compile("R\\.(drawable|raw)\\.(\\w+)|@drawable/(\\w+)|findRegions?\\(\"(\\w+)\"\\)");
	/** Classes handed an atlas; the others look in the atlas they name. */
	private static final Map<String, String> ATLAS_OF = Map.of("MinerBody.java", "miner", "MainTitle.java", "main");

	@Test
	public void everyNamedDrawableSoundAndRegionResolves() throws Exception {
		Resources resources = Phone.launch().activity.getResources();
		int regions = 0;
		// Paths are relative to the working directory; R.java is skipped below as it names every
		// resource.
		try (Stream<Path> files = Stream.concat(Files.walk(Paths.get("src/main/java")), Files.walk(Paths.get("src/main/res/layout")))) {
			for (Path file : (Iterable<Path>) files.filter(f -> Files.isRegularFile(f) && !f.endsWith("R.java"))::iterator) {
				String text = new String(Files.readAllBytes(file), "UTF-8");
				// A file's atlas is the first of these four raw names it references, the \b
				// keeping longer names out; otherwise the map decides.
				Matcher named = Pattern.compile("R\\.raw\\.(main|miner|number|photo)\\b").matcher(text);
				String atlas = named.find() ? named.group(1) : ATLAS_OF.get(file.getFileName().toString());
				for (Matcher m = NAMED.matcher(text); m.find();) {
					String where = file.getFileName() + ": " + m.group();
					if ("raw".equals(m.group(1))) {
						try (InputStream in = resources.openRawResource(R.raw.class.getField(m.group(2)).getInt(null))) {
							// Reading one byte proves the raw resource opens and is not empty.
							assertTrue(where, in.read() >= 0);
						}
					} else if (m.group(4) == null) {
						// A layout's @drawable name is in group 3, a source's R.drawable name in
						// group 2; a null decode means the drawable is not a readable image.
						int id = R.drawable.class.getField(m.group(2) != null ? m.group(2) : m.group(3)).getInt(null);
						assertNotNull(where, BitmapFactory.decodeResource(resources, id));
					} else {
						// An atlas is its drawable texture plus the raw file of the same name;
						// each region found must end inside that texture.
						TextureAtlas found = new TextureAtlas(R.drawable.class.getField(atlas).getInt(null), R.raw.class.getField(atlas).getInt(null));
						int count = 0;
						for (TextureRegion r : found.findRegions(m.group(4))) {
							assertTrue(where, r.getRegionX() + r.getRegionWidth() <= r.getTexture().getWidth()
									&& r.getRegionY() + r.getRegionHeight() <= r.getTexture().getHeight());
							count++;
						}
						// findRegions must find at least two regions, findRegion at least one.
						assertTrue(where, count >= (m.group().startsWith("findRegions") ? 2 : 1));
						regions++;
					}
				}
			}
		}
		// Fails if the pattern or paths match almost nothing, which would let the scan pass empty.
		assertTrue(regions > 40);
		for (Object kind : kinds()) { // objects_outline.json: each kind's outline, inside its size
			ObjectData data = (ObjectData) field(kind, "objectData");
			// An outline needs at least three points, each inside the box from (0, 0) to (width,
			// height), edges included.
			assertTrue(data.outline.length >= 3);
			for (Vector2 p : data.outline) {
				assertTrue(p.x >= 0 && p.x <= data.width && p.y >= 0 && p.y <= data.height);
			}
		}
	}

	@Test
	public void numbersDrawTheCellsOfTheirDigits() {
		Phone.launch();
		ResourcesManager res = new ResourcesManager();
		TextureAtlas atlas = res.getTextureAtlas(R.drawable.number, R.raw.number);
		// a style, its strip and the strip's cell of 0 (the score strip has a plus sign first)
		Object[][] cases = {{NumberStyleFactory.status_gold(res), "status_gold_number", 0},
				{NumberStyleFactory.status_score(res), "status_score_number", 1},
				{NumberStyleFactory.dialog_self_gain_win(res), "dialog_number_win", 0}};
		for (Object[] c : cases) {
			StaticNumber.NumberStyle style = (StaticNumber.NumberStyle) c[0];
			TextureRegion strip = atlas.findRegion((String) c[1]);
			Bitmap sheet = strip.getTexture().getBitmap();
			// x0 is the strip's cell for 0: for the score strip it starts one cell in, past the
			// plus sign, so digit d lies at x0 + d * w.
			int w = (int) style.digitWidth, h = (int) style.digitHeight, x0 = strip.getRegionX() + (Integer) c[2] * w;
			// All 45 pairs of cells must differ, so a width or offset that lands on identical
			// cells is caught.
			for (int a = 0; a < 10; a++) {
				for (int b = a + 1; b < 10; b++) {
					assertTrue(c[1] + " cells differ", !cell(sheet, x0 + a * w, strip.getRegionY(), w, h).sameAs(cell(sheet, x0 + b * w, strip.getRegionY(), w, h)));
				}
			}
			StaticNumber number = new StaticNumber(style);
			// Each digit once, in the same order the loop below walks.
			number.setValue(1234567890);
			number.setBounds(0, 0, number.getLength(), style.digitHeight);
			Bitmap drawn = Bitmap.createBitmap(800, 60, Bitmap.Config.ARGB_8888);
			SpriteBatch batch = new SpriteBatch();
			batch.setCanvas(new Canvas(drawn));
			number.draw(batch, 1);
			// Each next digit's cell starts w plus the style's space further right, both truncated
			// to whole pixels.
			int x = (int) number.getDigitStartX();
			for (int digit : new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 0}) {
				assertTrue(c[1] + " digit " + digit, cell(drawn, x, 0, w, h).sameAs(cell(sheet, x0 + digit * w, strip.getRegionY(), w, h)));
				x += w + (int) style.digitSpace;
			}
		}
	}

	private static Bitmap cell(Bitmap bitmap, int x, int y, int w, int h) {
		// Copies the rectangle; Android throws IllegalArgumentException if it reaches past the
		// bitmap.
		return Bitmap.createBitmap(bitmap, x, y, w, h);
	}

	@Test
	public void everyPublicResourceHasItsRJavaId() throws Exception {
		Resources resources = Phone.launch().activity.getResources();
		String xml = new String(Files.readAllBytes(Paths.get("src/main/res/values/public.xml")), "UTF-8");
		int count = 0;
		// Each match is one public entry's type, name and hex id; count rises once per entry.
		for (Matcher m = Pattern.compile("<public type=\"(\\w+)\" name=\"(\\w+)\" id=\"0x(\\w+)\"").matcher(xml); m.find(); count++) {
			// R's nested class for the type, e.g. R$drawable.
			int id = Class.forName("com.jq.cqkg.R$" + m.group(1)).getField(m.group(2)).getInt(null);
			// Parsed unsigned so an id with the top bit set still parses.
			assertEquals(m.group(), id, Integer.parseUnsignedInt(m.group(3), 16));
			// The runtime table must resolve the same name to the same id.
			assertEquals(m.group(), id, resources.getIdentifier(m.group(2), m.group(1), "com.jq.cqkg"));
		}
		// More than 150 entries must match, so a pattern that stops matching fails.
		assertTrue(count > 150);
	}
}
