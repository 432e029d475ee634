/*
 * Loads a packed bitmap and a JSON description from resources, and turns each entry of the JSON
 * frames array into a region of that bitmap. Each entry's filename gives the region name, plus an
 * index when a number follows the last underscore. Its frame object supplies x, y, w and h.
 * Lookups scan the regions in load order, by name alone or by name and index. Malformed JSON is
 * printed and stops parsing, and the regions already read are kept.
 */
package com.elrera.minigdx.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.elrera.minigdx.Gdx;
import com.elrera.minigdx.files.FileUtils;
import com.elrera.minigdx.utils.Array;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class TextureAtlas extends Texture {
	private Array<AtlasRegion> regions = new Array<AtlasRegion>();

	public TextureAtlas(Bitmap texture, int packedFileId) {
		super(texture);
		String json = FileUtils.readFromRaw(packedFileId);
		try {
			JSONObject object = (JSONObject) new JSONTokener(json).nextValue();
			JSONArray framesArray = object.getJSONArray("frames");
			
			int length = framesArray.length();
			for (int i = 0; i < length; i++) {
				AtlasRegion region = new AtlasRegion(this);
				JSONObject dimension = (JSONObject) framesArray.get(i);
				String filename = dimension.getString("filename");
				JSONObject frame = (JSONObject) dimension.get("frame");
				
				parseName(filename, region);
				parseBounds(frame, region);

				regions.add(region);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public TextureAtlas(int packedImageId, int packedFileId) {
		this(BitmapFactory.decodeResource(Gdx.app.getResources(), packedImageId), packedFileId);
	}


	private void parseName(String filename, AtlasRegion region) {
		final String UNDERSCORE = "_"; // CHECKSTYLE IGNORE

		String name = "";
		int index = -1;
		int lastDot = filename.lastIndexOf('.');
		if (lastDot < 0) lastDot = filename.length();
		int lastUnderscrore = filename.lastIndexOf(UNDERSCORE.charAt(0));
		
		try {
			// Example: "walk_3.png" gives name "walk" and index 3. "walk_a.png" fails to parse, so
			// it gives name "walk_a" and index -1.
			index = Integer.parseInt(filename.substring(lastUnderscrore + 1, lastDot));
			name = filename.substring(0, lastUnderscrore);
		} catch (NumberFormatException e) {
			name = filename.substring(0, lastDot);
		} finally {
			region.name = name;
			region.index = index;
		}
	}

	private void parseBounds(JSONObject frame, AtlasRegion region) throws JSONException {
		int x = frame.getInt("x");
		int y = frame.getInt("y");
		int width = frame.getInt("w");
		int height = frame.getInt("h");

		region.setRegion(x, y, width, height);
	}
	
	public AtlasRegion findRegion(String name) {
		for (int i = 0, n = regions.size; i < n; i++) {
			// Returns the first region with that name whatever its index, or null if none matches.
			if (regions.get(i).name.equals(name)) {
				return regions.get(i);
			}
		}
		return null;
	}
	
	public AtlasRegion findRegion(String name, int index) {
		for (int i = 0, n = regions.size; i < n; i++) {
			AtlasRegion region = regions.get(i);
			if (region.name.equals(name) && region.index == index) {
				return region;
			}
		}
		return null;
	}
	
	public Array<AtlasRegion> findRegions(String name) {
		// Returns an empty Array rather than null when nothing matches.
		Array<AtlasRegion> matched = new Array<AtlasRegion>();
		for (int i = 0, n = regions.size; i < n; i++) {
			AtlasRegion region = regions.get(i);
			if (region.name.equals(name)) {
				matched.add(region);
			}
		}
		return matched;
	}
	
	static public class AtlasRegion extends TextureRegion {
		public String name = "";
		/**
		 * -1 marks a region whose filename had no numeric suffix.
		 */
		public int index = -1;
		
		public AtlasRegion() {
			
		}
		
		public AtlasRegion(Texture texture) {
			super(texture);
		}
		
		public AtlasRegion(Texture texture, int x, int y, int width, int height) {
			super(texture, x, y, width, height);
		}
	}
}
