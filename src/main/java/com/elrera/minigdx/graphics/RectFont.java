/*
 * Extends Paint with a text size kept in density-independent units and a method that draws text
 * centred vertically in a world-space rectangle. setTextSize stores the given size and hands Paint
 * that size multiplied by screen density, while getTextSize returns the unscaled value. For this
 * reason the copy constructor passes the stored size, so the density is not applied twice.
 */
package com.elrera.minigdx.graphics;

import android.graphics.Paint;
import android.graphics.RectF;

import com.elrera.minigdx.Gdx;

public class RectFont extends Paint {
	private final RectF tmpRectF =new RectF();
	private float textSize;
	
    public RectFont() {
        super();
        setTextSize(super.getTextSize());
    }

    public RectFont(final RectFont paint) {
        super(paint);
        setTextSize(paint.textSize);
    }
    
    
    public void draw(SpriteBatch spriteBatch, String text, 
            float left, float top, float width, float height) {
        tmpRectF.left = left;
        tmpRectF.top = top;
        tmpRectF.right = left + width;
        tmpRectF.bottom = top + height;
        spriteBatch.getCombined().mapRect(tmpRectF);

        final Align align = getTextAlign();

        final FontMetrics fontMetrics = getFontMetrics();
        
        // Centres the font's top-to-bottom height inside the mapped rectangle. fontMetrics.top is
        // negative, so subtracting it below moves down from the top of the glyphs to the baseline.
        final float baselineOffset = ((tmpRectF.bottom - tmpRectF.top) - fontMetrics.bottom + fontMetrics.top ) / 2f;
        final float baseline = tmpRectF.top + baselineOffset - fontMetrics.top;

        float textLeft = 0;
        if (align == Align.CENTER) {
            textLeft = tmpRectF.centerX();
        } else if (align == Align.LEFT) {
            textLeft = tmpRectF.left;
        } else {
            textLeft = tmpRectF.right;
        }

        spriteBatch.getCanvas().drawText(text, textLeft, baseline, this);
    }
    
	@Override
	public void setTextSize(float textSize) {
		this.textSize = textSize;
		super.setTextSize(textSize * Gdx.graphics.getDensity());
	}

	@Override
	public float getTextSize() {
		return textSize;
	}
}
