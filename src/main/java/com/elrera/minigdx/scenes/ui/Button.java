package com.elrera.minigdx.scenes.ui;

import com.elrera.minigdx.graphics.SpriteBatch;
import com.elrera.minigdx.graphics.TextureRegion;
import com.elrera.minigdx.scenes.Actor;
import com.elrera.minigdx.scenes.InputEvent;
import com.elrera.minigdx.scenes.InputListener;
import com.elrera.minigdx.scenes.utils.ChangeListener;

/**
 * A button that is pressed while touched. A touch that ends over it flips its checked state and
 * fires a {@link ChangeListener.ChangeEvent}; a disabled button takes no touch and fires nothing.
 */
public class Button extends Actor {
	protected boolean isChecked;
	protected boolean isDisabled;
	private boolean isPressed;
	private ButtonStyle style;

	public Button(ButtonStyle style) {
		setStyle(style);
		addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer) {
				if (isDisabled)
					return false;
				isPressed = true;
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer) {
				isPressed = false;
				if (!isDisabled && hit(x, y) != null) {
					isChecked = !isChecked;
					fire(new ChangeListener.ChangeEvent());
				}
			}
		});
	}

	public Button(TextureRegion up, TextureRegion down) {
		this(new ButtonStyle(up, down));
	}

	/** Draws down while pressed (up when it has none), else up, over the bounds. */
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		TextureRegion region = isPressed && !isDisabled && style.down != null ? style.down : style.up;
		if (region != null) {
			batch.draw(region, getX(), getY(), getWidth(), getHeight(),
					getOriginX(), getOriginY(), getScaleX(), getScaleY(), getRotation());
		}
	}

	public void setStyle(ButtonStyle style) {
		if (style == null)
			throw new IllegalArgumentException("style cannot be null.");

		this.style = style;
	}

	public ButtonStyle getStyle() {
		return style;
	}

	public boolean isPressed() {
		return isPressed;
	}

	/** Sets the checked state without firing a change. */
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public void setDisabled(boolean isDisabled) {
		this.isDisabled = isDisabled;
	}

	public static class ButtonStyle {
		public TextureRegion up;
		public TextureRegion down;

		public ButtonStyle() {
		}

		public ButtonStyle(TextureRegion up, TextureRegion down) {
			this.up = up;
			this.down = down;
		}

		public ButtonStyle(ButtonStyle style) {
			this.up = style.up;
			this.down = style.down;
		}
	}
}
