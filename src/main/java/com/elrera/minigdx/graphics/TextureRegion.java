package com.elrera.minigdx.graphics;

/**
 * A rectangle of a texture's bitmap, in pixels, with y growing downwards.
 */
public class TextureRegion {
	private Texture texture;
	private int regionX;
	private int regionY;
	private int regionWidth;
	private int regionHeight;

	/**
	 * No texture; only useful for subclasses that set one later.
	 */
	public TextureRegion() {
	}

	/**
	 * The whole texture.
	 */
	public TextureRegion(Texture texture) {
		this(texture, 0, 0, texture.getWidth(), texture.getHeight());
	}

	public TextureRegion(Texture texture, int x, int y, int width, int height) {
		this.texture = texture;
		setRegion(x, y, width, height);
	}

	public void setRegion(int x, int y, int width, int height) {
		regionX = x;
		regionY = y;
		regionWidth = width;
		regionHeight = height;
	}

	public Texture getTexture() {
		return texture;
	}

	public int getRegionX() {
		return regionX;
	}

	public int getRegionY() {
		return regionY;
	}

	public int getRegionWidth() {
		return regionWidth;
	}

	/**
	 * Keeps the left edge, so the region grows or shrinks to the right.
	 */
	public void setRegionWidth(int width) {
		regionWidth = width;
	}

	public int getRegionHeight() {
		return regionHeight;
	}

	/**
	 * Cuts this region into cells of tileWidth x tileHeight from its top-left corner, left to
	 * right. A strip 130 wide with 13-wide tiles gives 10 cells; a remainder narrower than a tile
	 * is dropped.
	 */
	public TextureRegion[] split1D(int tileWidth, int tileHeight) {
		TextureRegion[] tiles = new TextureRegion[regionWidth / tileWidth];
		for (int i = 0; i < tiles.length; i++) {
			tiles[i] = new TextureRegion(texture, regionX + i * tileWidth, regionY, tileWidth, tileHeight);
		}
		return tiles;
	}
}
