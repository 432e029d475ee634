/*
 * Button that draws an extra image centered over its background, choosing it from the pressed,
 * disabled and checked state in its ImageButtonStyle. The image uses its own size from
 * setImageSize, zero until set, and shifts by the style offset while pressed. The style is kept
 * both here and in Button, so setStyle updates both and accepts only ImageButtonStyle.
 */
package com.elrera.minigdx.scenes.ui;

import com.elrera.minigdx.graphics.SpriteBatch;
import com.elrera.minigdx.graphics.TextureRegion;

public class ImageButton extends Button {
	private float imageWidth;
	private float imageHeight;
	
	private ImageButtonStyle style;

	/**
	 * An empty style leaves all images null, so nothing extra is drawn until they are set.
	 */
	public ImageButton() {
		this(new ImageButtonStyle());
	}
	
	public ImageButton(ImageButtonStyle style) {
		super(style);
		this.style = style;
	}
	
	public ImageButton(TextureRegion up, TextureRegion down, TextureRegion imageUp) {
		this(new ImageButtonStyle(up, down, imageUp));
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		
		TextureRegion image = null;
		// Priority is pressed and enabled, then disabled, then checked, then up; pressed falls
		// back to imageUp when imageDown is null.
		if (isPressed() && !isDisabled) {
			image = style.imageDown == null ? style.imageUp : style.imageDown;
		} else if (isDisabled && style.imageDisabled != null) {
			image = style.imageDisabled;
		} else {
			if (isChecked && style.imageChecked != null) {
				image = style.imageChecked;
			} else {
				image = style.imageUp;
			}
		}
		
		if (image != null) {
			// Centers the image: a 100x40 button at (0,0) with a 20x20 image draws it at (40,10).
			float x = getX() + getWidth() / 2 - imageWidth / 2;
			float y = getY() + getHeight() / 2 - imageHeight / 2;
			
			// The offset applies whenever the button is pressed, including while it is disabled.
			if (isPressed()) {
				x += style.imageOffsetX;
				y += style.imageOffsetY;
			}
			
			batch.draw(image, x, y, imageWidth, imageHeight, 
					getOriginX(), getOriginY(),
					getScaleX(), getScaleY(), getRotation());
		}
	}
	
	public void setImageSize(float width, float height) {
		this.imageWidth = width;
		this.imageHeight = height;
	}
	
	public float getImageWidth() {
		return imageWidth;
	}
	
	public float getImageHeight() {
		return imageHeight;
	}
	
	@Override
	public void setStyle (ButtonStyle style) {
		if (!(style instanceof ImageButtonStyle)) 
			throw new IllegalArgumentException("style must be an ImageButtonStyle.");
		
		super.setStyle(style);
		this.style = (ImageButtonStyle)style;
	}
	
	@Override
	public ImageButtonStyle getStyle() {
		return style;
	}
	
	public static class ImageButtonStyle extends ButtonStyle {
		public TextureRegion imageUp;
		public TextureRegion imageDown;
		public TextureRegion imageChecked;
		public TextureRegion imageDisabled;
		public float imageOffsetX = 0, imageOffsetY = 0;
		
		public ImageButtonStyle() {}
		
		public ImageButtonStyle(TextureRegion up, TextureRegion down, TextureRegion imageUp) {
			super(up, down);
			this.imageUp = imageUp;
		}
		
		/**
		 * Copy constructor; the image regions are shared references, not copies.
		 */
		public ImageButtonStyle(ImageButtonStyle style) {
			super(style);
			imageUp = style.imageUp;
			imageDown = style.imageDown;
			imageChecked = style.imageChecked;
			imageDisabled = style.imageDisabled;
			setImageOffset(style.imageOffsetX, style.imageOffsetY);
		}
		
		public void setImageOffset(float offsetX, float offsetY) {
			this.imageOffsetX = offsetX;
			this.imageOffsetY = offsetY;
		}
	}
}
