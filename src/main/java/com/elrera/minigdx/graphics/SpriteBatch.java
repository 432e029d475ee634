/*
 * Draws textures, texture regions, lines and outlines onto an Android Canvas. Every world-space
 * coordinate is first mapped through the combined matrix. combined is the product of projection
 * and transform and is recomputed by both of their setters, though setCombined can overwrite it
 * directly. One shared Paint carries the tint, which setColor turns into a color matrix filter.
 * setCanvas must run before any draw call, because canvas starts out null.
 */
package com.elrera.minigdx.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.elrera.minigdx.math.Rectangle;
import com.elrera.minigdx.math.Vector2;

public class SpriteBatch {
	// diagonal indices of the 4x5 color matrix
	private final int M00 = 0;
	/**
	 * Row 1 of the 4x5 matrix starts at index 5, so its diagonal is 5 + 1 = 6. In the same way the
	 * other diagonals are 10 + 2 = 12 and 15 + 3 = 18.
	 */
	private final int M11 = 6;
	private final int M22 = 12;
	private final int M33 = 18;
	private final Rect tmpRect = new Rect();
	private final RectF tmpRectF = new RectF();

	private Canvas canvas;
	private final Matrix projection = new Matrix();
	private final Matrix transform = new Matrix();
	private final Matrix combined = new Matrix();
	private final Paint paint = new Paint();
	/**
	 * Caps the number of segments drawStrokePolygon(Vector2[]) can build, since tmpPoints holds
	 * four floats per segment.
	 */
	public final int DRAW_MAX_LINES = 64;

	private final Color color = new Color(1, 1, 1, 1);
	private final ColorMatrix colorMatrix = new ColorMatrix();
	/**
	 * Starts as the identity color matrix. setColor changes only the four diagonal entries, and
	 * the offset column stays zero.
	 */
	private final float[] colorArray = new float[] { 1, 0, 0, 0, 0, 0, 1, 0, 0,
			0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0 };

	private final float[] tmpPoints = new float[DRAW_MAX_LINES * 4];
	private final float[] tmpPoints2 = new float[2];
	private final float[] tmpPoints4 = new float[4];

	public SpriteBatch() {
	}

	public void draw(Texture texture, float x, float y) {
		draw(texture, x, y, texture.getWidth(), texture.getHeight());
	}

	public void draw(Texture texture, float x, float y, float width, float height) {
		Bitmap bitmap = texture.getBitmap();

		// The source rectangle covers the whole bitmap, which is stretched into the mapped
		// destination.
		tmpRect.left = 0;
		tmpRect.top = 0;
		tmpRect.right = tmpRect.left + bitmap.getWidth();
		tmpRect.bottom = tmpRect.top + bitmap.getHeight();

		tmpRectF.set(x, y, x + width, y + height);
		combined.mapRect(tmpRectF);

		canvas.drawBitmap(bitmap, tmpRect, tmpRectF, paint);
	}

	public void draw(TextureRegion region, float x, float y) {
		draw(region, x, y, region.getRegionWidth(), region.getRegionHeight());
	}

	public void draw(TextureRegion region, float x, float y, float width,
			float height) {
		draw(region, x, y, width, height, 0, 0, 1, 1, 0);
	}

	public void draw(TextureRegion region, float x, float y, float width,
			float height, float originX, float originY, float scaleX,
			float scaleY, float rotation) {
		canvas.save();

		// The pivot is mapped to screen space first, because canvas.scale and canvas.rotate work
		// in canvas coordinates. The save and restore calls around this method undo both changes
		// afterwards.
		tmpPoints2[0] = x + originX;
		tmpPoints2[1] = y + originY;
		combined.mapPoints(tmpPoints2);
		if (scaleX != 1 || scaleY != 1) {
			canvas.scale(scaleX, scaleY, tmpPoints2[0], tmpPoints2[1]);
		}
		if (rotation != 0) {
			canvas.rotate(rotation, tmpPoints2[0], tmpPoints2[1]);
		}

		Bitmap bitmap = region.getTexture().getBitmap();
		tmpRect.left = region.getRegionX();
		tmpRect.top = region.getRegionY();
		tmpRect.right = tmpRect.left + region.getRegionWidth();
		tmpRect.bottom = tmpRect.top + region.getRegionHeight();

		// The destination comes from the unscaled rectangle, and the scale and rotation are
		// applied by the canvas changes above.
		tmpRectF.set(x, y, x + width, y + height);
		combined.mapRect(tmpRectF);

		canvas.drawBitmap(bitmap, tmpRect, tmpRectF, paint);

		canvas.restore();
	}

	public void drawLine(float x1, float y1, float x2, float y2) {
		tmpPoints4[0] = x1;
		tmpPoints4[1] = y1;
		tmpPoints4[2] = x2;
		tmpPoints4[3] = y2;
		combined.mapPoints(tmpPoints4);

		canvas.drawLines(tmpPoints4, paint);
	}

	public void drawLine(Vector2 p1, Vector2 p2) {
		drawLine(p1.x, p1.y, p2.x, p2.y);
	}
	
    /**
     * Draws a rotated Line at given angle and around a given center (i.e. <em>originX</em>,
     * <em>originY</em>)
     *
     * @param originX the x-coordinate of rotate origin
     * @param originY the y-coordinate of rotate origin
     * @param x the x-coordinate of the line end
     * @param y the y-coordinate of the line end
     * @param degrees angle to rotate around
     */
    public void drawRotatedLine(float originX, float originY, float x, float y, float degrees) {
        canvas.save();
        
        tmpPoints4[0] = originX;
        tmpPoints4[1] = originY;
        tmpPoints4[2] = x;
        tmpPoints4[3] = y;
        combined.mapPoints(tmpPoints4);
        // Both points are mapped before the rotation, so the mapped end point turns by the given
        // degrees around the mapped origin.
        canvas.rotate(degrees, tmpPoints4[0], tmpPoints4[1]);
        
        canvas.drawLine(tmpPoints4[0], tmpPoints4[1], tmpPoints4[2], tmpPoints4[3], paint);
        
        canvas.restore();
    }

	public void drawStrokeRect(float x, float y, float width, float height) {
		tmpRectF.set(x, y, x + width, y + height);
		combined.mapRect(tmpRectF);

		// Puts the previous style back, so later bitmap and line draws keep their own fill style.
		Paint.Style oldStyle = paint.getStyle();
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(tmpRectF, paint);
		paint.setStyle(oldStyle);
	}

	public void drawStrokeRect(Rectangle rect) {
		drawStrokeRect(rect.x, rect.y, rect.width, rect.height);
	}

	public void drawStrokePolygon(float[] points) {
		Paint.Style oldStyle = paint.getStyle();
		paint.setStyle(Paint.Style.STROKE);

		// mapPoints writes the transformed values back into the caller's array, so points holds
		// screen coordinates afterwards.
		combined.mapPoints(points);
		canvas.drawLines(points, paint);

		paint.setStyle(oldStyle);
	}

	public void drawStrokePolygon(Vector2[] points) {

		// n points make n - 1 segments, so up to 65 points fit the 64 segments that tmpPoints can
		// hold.
		if (points.length > DRAW_MAX_LINES + 1) {
			throw new IllegalArgumentException(
					"points.length should <= 64 + 1");
		}

		int count = 0;
		// Each pair of neighbouring points becomes one four-float segment, and the last point is
		// not joined back to the first. Example: three points give two segments and count 8.
		for (int i = 1; i < points.length; i++) {
			tmpPoints[count++] = points[i - 1].x;
			tmpPoints[count++] = points[i - 1].y;
			tmpPoints[count++] = points[i].x;
			tmpPoints[count++] = points[i].y;
		}
		// Only the filled part is copied, so leftover values from earlier calls are not drawn and
		// tmpPoints is not mapped in place.
		drawStrokePolygon(java.util.Arrays.copyOf(tmpPoints, count));
	}

	public void setCanvas(Canvas canvas) {
		if (canvas == null) {
			throw new IllegalArgumentException("canvas cannot be null.");
		}

		this.canvas = canvas;
	}
	
	public final Canvas getCanvas() {
		return canvas;
	}

	public void setProjection(Matrix projection) {
		this.projection.set(projection);
		combined.setConcat(projection, transform);
	}

	public void setTransform(Matrix transform) {
		this.transform.set(transform);
		combined.setConcat(projection, transform);
	}

	public void setCombined(Matrix combined) {
		// Stays in effect until the next setProjection or setTransform rebuilds combined from
		// those two matrices.
		this.combined.set(combined);
	}

	public Matrix getTransform() {
		return transform;
	}

	public Matrix getCombined() {
		return combined;
	}

	public void setColor(Color tint) {
		setColor(tint.a, tint.r, tint.g, tint.b);
	}

	public void setColor(float a, float r, float g, float b) {
		// Rebuilds the filter only when a channel changes. The colour starts as opaque white, so a
		// first call with 1, 1, 1, 1 installs no filter.
		if (color.a != a || color.r != r || color.g != g || color.b != b) {
			color.set(a, r, g, b);
			colorArray[M00] = color.r;
			colorArray[M11] = color.g;
			colorArray[M22] = color.b;
			colorArray[M33] = color.a;
			colorMatrix.set(colorArray);
			ColorMatrixColorFilter filter = new ColorMatrixColorFilter(
					colorMatrix);
			// The filter multiplies each bitmap channel by the tint. Lines and rects are painted
			// white, which the filter turns into the tint itself.
			paint.setColorFilter(filter);
			paint.setColor(0xFFFFFFFF);
		}
	}

	public Color getColor() {
		return color;
	}

	public int save() {
		return canvas.save();
	}

	public void restore() {
		canvas.restore();
	}

	public void rotate(float degrees, float px, float py) {
		tmpPoints2[0] = px;
		tmpPoints2[1] = py;
		// The pivot is mapped to screen space, while translate passes dx and dy to the canvas
		// without mapping them.
		combined.mapPoints(tmpPoints2);
		canvas.rotate(degrees, tmpPoints2[0], tmpPoints2[1]);
	}

	public void scale(float sx, float sy, float px, float py) {
		tmpPoints2[0] = px;
		tmpPoints2[1] = py;
		combined.mapPoints(tmpPoints2);
		canvas.scale(sx, sy, tmpPoints2[0], tmpPoints2[1]);
	}

	public void translate(float dx, float dy) {
		canvas.translate(dx, dy);
	}
}
