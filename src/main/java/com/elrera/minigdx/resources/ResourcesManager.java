/*
 * Loads bitmaps, music and sounds by Android resource id on first request and caches each in one
 * SparseArray, so later requests return the same object. Textures and texture regions are built
 * fresh on each call from the cached bitmap. Atlases sit in their own cache keyed by image id.
 * dispose walks the shared cache, recycling bitmaps and disposing music and sounds.
 */
package com.elrera.minigdx.resources;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

import com.elrera.minigdx.Gdx;
import com.elrera.minigdx.audio.Music;
import com.elrera.minigdx.audio.Sound;
import com.elrera.minigdx.graphics.Texture;
import com.elrera.minigdx.graphics.TextureAtlas;
import com.elrera.minigdx.graphics.TextureRegion;
import com.elrera.minigdx.utils.Disposable;

/**
 * Load resources for you and manage it.
 * Loaded bitmaps, musics and sounds are cached and released on dispose.
 */
public class ResourcesManager implements Disposable {

    
    /**
     * Holds every loaded Bitmap, Music and Sound, keyed only by resource id, so each id must be
     * requested as one type.
     */
    private SparseArray<Object> res;
    
    /**
     * Keyed by packed image id alone, so a second call with the same image and another file id
     * returns the first atlas.
     */
    private SparseArray<TextureAtlas> atlases;
    
    public ResourcesManager() {
        res = new SparseArray<Object>();
        atlases = new SparseArray<TextureAtlas>();
    }
    
    public TextureRegion getTextureRegion(int resId, int x, int y, int width, int height) {
        Texture texture = getTexture(resId);
        return texture != null ? new TextureRegion(texture, x, y, width, height) : null;
    }
    
    public TextureRegion getTextureRegion(int resId) {
        Texture texture = getTexture(resId);
        return texture != null ? new TextureRegion(texture) : null;
    }

    /**
     * Each call wraps the cached bitmap in a new Texture; only the bitmap object is shared between
     * calls.
     */
    public Texture getTexture(int resId) {
        Bitmap bitmap = getBitmap(resId);
        return bitmap != null ? new Texture(bitmap) : null;
    }
    
	public TextureAtlas getTextureAtlas(int packedImageId, int packedFileId) {
		TextureAtlas atlas = atlases.get(packedImageId);
		if (atlas != null) {
			return atlas;
		}

		Bitmap bitmap = getBitmap(packedImageId);
		// A failed decode gives null and nothing is cached, so a later call tries the load again.
		atlas = bitmap != null ? new TextureAtlas(bitmap, packedFileId) : null;
		if (atlas != null) {
			atlases.put(packedImageId, atlas);
		}
		return atlas;
	}
    
    public Bitmap getBitmap(int resId) {
        return (Bitmap)getObject(ResType.Bitmap, resId);
    }
    
    public Music getMusic(int resId) {
    	return (Music)getObject(ResType.Music, resId);
    }
    
    public Sound getSound(int resId) {
    	return (Sound)getObject(ResType.Sound, resId);
    }
    
    /**
     * For bitmap, will be recycled automatically.
     * For Music, will be disposed automatically.
     * For Sound, will be disposed automatically.
     */
    @Override
    public void dispose() { 
        int size = res.size();
        for (int i=0;i<size;++i) {
        	Object target = res.valueAt(i);
        	if (target instanceof Bitmap) {
        		((Bitmap)target).recycle();
        	}
        	if (target instanceof Music) {
        		((Music)target).dispose();
        	}
        	
        	if (target instanceof Sound) {
        		((Sound)target).dispose();
        	}
        }
	}
    
    private Object getObject(ResType type, int resId) {
    	 Object obj = res.get(resId);
    	 // Null here means either never loaded or a failed load; failures are not stored, so they
    	 // are retried on every call.
    	 if (obj == null) {
    		 obj = newObject(type, resId);
    		 if (obj != null) {
    			 res.append(resId, obj);
    		 }
    	 }
    	 
    	 return obj;
    }
    
    private Object newObject(ResType type, int resId) {
		Object object = null;

		switch (type) {
		case Bitmap:
			object = BitmapFactory.decodeResource(Gdx.app.getResources(),
					resId);
			break;
		case Music:
			object = Gdx.audio.newMusic(resId);
			break;
		case Sound:
			object = Gdx.audio.newSound(resId);
			break;
		}
		return object;
    }
    
    private enum ResType{
    	Bitmap,
    	Music,
    	Sound
    }
}
