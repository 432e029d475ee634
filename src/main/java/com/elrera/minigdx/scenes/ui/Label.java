/*
 * Actor that draws one string through a RectFont inside its own bounds each frame. Text and font
 * must be non-null, which is checked on construction and on every set, so draw never sees null.
 */
package com.elrera.minigdx.scenes.ui;

import com.elrera.minigdx.graphics.RectFont;
import com.elrera.minigdx.graphics.SpriteBatch;
import com.elrera.minigdx.scenes.Actor;

public class Label extends Actor {
	private RectFont font;
	private String text;
	
	/**
	 * Defaults to empty text and a new RectFont for each label.
	 */
	public Label() {
		this("", new RectFont());
	}
	
	public Label(String text) {
		this(text, new RectFont());
	}
	
	public Label(RectFont font) {
		this("", font);
	}
	
	public Label(String text, RectFont font) {
		setText(text);
		setFont(font);
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		
		// The font gets the whole actor box; layout inside it is left to RectFont.
		font.draw(batch, text, getX(), getY(), getWidth(), getHeight());
	}
	
	public void setFont(RectFont font) {
		if (font == null) 
			throw new IllegalArgumentException("font cannot be null.");
		
		this.font = font;
	}
	
	/**
	 * get font
	 */
	public RectFont getFont() {
		return font;
	}
	
	public void setText(String text) {
		if (text == null) 
			throw new IllegalArgumentException("text cannot be null.");
		
		this.text = text;
	}
	
	/**
	 * get text
	 */
	public String getText() {
		return text;
	}
}
