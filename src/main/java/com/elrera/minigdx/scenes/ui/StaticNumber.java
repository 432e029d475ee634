/*
 * Renders an integer as a row of digit textures, optionally preceded by an image and a sign
 * texture, inside the actor's bounds. The value is kept both as an int and as a ones-first digit
 * array with a place count. setValue rebuilds the array, while addOne and subOne adjust it in
 * place by borrowing or carrying. A change of place count, style, X or width re-aligns the row
 * horizontally through getLength, and a change of Y or height re-centers every part vertically.
 * draw lays the parts out left to right and records where each one began.
 */
package com.elrera.minigdx.scenes.ui;

import android.graphics.Paint;

import com.elrera.minigdx.graphics.SpriteBatch;
import com.elrera.minigdx.graphics.TextureRegion;
import com.elrera.minigdx.math.MathUtils;
import com.elrera.minigdx.scenes.Actor;

import java.util.List;

/**
 * 不动数字
 */
public class StaticNumber extends Actor {
    private static final int MAX_DIGITS = 10; // 最大位数
    /**
     * Slots above places are kept at zero, so a carry in digitsAscOne starts a new top digit from
     * zero.
     */
    private int[] digits = new int[MAX_DIGITS]; // digits[0]是个位数
    private int value; // 值
    /**
     * Used as an index into style.signs, so only 0 or 1 is valid.
     */
    private int sign; // 0是正，1是负
    /**
     * Number of digits drawn; it feeds getLength and therefore the alignment.
     */
    private int places; // 多少位
    private NumberStyle style; // 样式
    private float startX; // 开始X
    private float imageStartX;
    private float signStartX;
    private float digitStartX;
    private float imageStartY;
    private float signStartY;
    private float digitStartY;

    public StaticNumber(NumberStyle style) {
        // The style must be set before updateValue, because updatePlaces re-aligns through
        // getLength, which reads the style.
        setStyle(style);
        updateValue(0);
    }

    /**
     * 画
     */
    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Each step receives the x where the previous part ended and returns the x after itself,
        // so a hidden part takes no space.
        float sx = drawImage(batch); // 画图片
        sx = drawSign(batch, sx); // 画符号
        drawDigits(batch, sx); // 画数字
    }

    /**
     * 画图片
     */
    private float drawImage(SpriteBatch batch) {
        float sx = startX;
        imageStartX = startX;
        if (style.showImage && style.image != null) {
            batch.draw(style.image, startX, imageStartY, style.imageWidth, style.imageHeight);
            sx += style.imageWidth + style.imageMarginRight;
        }
        return sx;
    }

    /**
     * 画符号
     */
    private float drawSign(SpriteBatch batch, float sx) {
        signStartX = sx;
        if (style.showSign && style.signs != null && style.signs[sign] != null) {
            batch.draw(style.signs[sign], sx, signStartY, style.signWidth, style.signHeight);
            sx += style.signWidth + style.signMarginRight;
        }
        return sx;
    }

    /**
     * 画数字
     */
    private void drawDigits(SpriteBatch batch, float sx) {
        if (style.digits != null) {
            digitStartX = sx;
            // digits[0] is the ones digit, so walking down from places - 1 draws the most
            // significant digit first; for example, 305 is stored as {5,0,3} and drawn as 3, 0, 5.
            for (int i = places - 1; i >= 0; i--) {
                if (style.digits[digits[i]] != null) {
                    batch.draw(style.digits[digits[i]], sx, digitStartY, style.digitWidth, style.digitHeight);
                    sx += style.digitWidth + style.digitSpace;
                }
            }
        }
    }

    /**
     * 设置值
     */
    public void setValue(int value) {
        this.value = value;
        updateValue(value);
    }

    /**
     * 获取值
     */
    public int getValue() {
        return value;
    }

    /**
     * 获取长度
     */
    public float getLength() {
        // Example: 3 places with digitWidth 20 and digitSpace 2 gives 3*20 + 2*2 = 64. Sign and
        // image widths plus their margins are added when their flags are on, whether or not their
        // textures are set.
        float length = places * style.digitWidth + (places - 1) * style.digitSpace;
        if (style.showSign) {
            length += style.signWidth + style.signMarginRight;
        }
        if (style.showImage) {
            length += style.imageWidth + style.imageMarginRight;
        }
        return length;
    }

    /**
     * 获取高度
     */
    public float getDigitHeight() {
        return style.digitHeight;
    }

    /**
     * 设置样式
     */
    public void setStyle(NumberStyle style) {
        if (style == null) {
            throw new IllegalArgumentException("style cannot be null.");
        }
        this.style = style;
        updateStartX(); // 更新起始X
        updateStartY(); // 更新起始Y
    }

    /**
     * 获取样式
     */
    public NumberStyle getStyle() {
        return style;
    }

    public float getImageStartX() {
        return imageStartX;
    }

    public float getSignStartX() {
        return signStartX;
    }

    public float getDigitStartX() {
        return digitStartX;
    }

    public float getImageStartY() {
        return imageStartY;
    }

    public float getSignStartY() {
        return signStartY;
    }

    public float getDigitStartY() {
        return digitStartY;
    }

    /**
     * 加上1
     */
    public void addOne() {
        // A negative value moves toward zero, so its magnitude shrinks and the digits borrow;
        // otherwise the magnitude grows and the digits carry. The sign is recomputed only after
        // the value changes, so -1 becomes 0 with sign 0.
        if (value < 0) {
            digitsDescOne(); // 数字减1
        } else {
            digitsAscOne(); // 数字加1
        }
        this.value++;
        this.sign = this.value >= 0 ? 0 : 1;
    }

    /**
     * 减去1
     */
    public void subOne() {
        // Mirror of addOne: only a positive value loses magnitude, while zero and negatives gain
        // one, so 0 becomes -1 with digit 1.
        if (value > 0) {
            digitsDescOne(); // 数字减1
        } else {
            digitsAscOne(); // 数字加1
        }
        this.value--;
        this.sign = this.value >= 0 ? 0 : 1;
    }

    /**
     * 更新值
     */
    private void updateValue(int value) {
        this.sign = value >= 0 ? 0 : 1;
        this.value = value;
        List<Integer> digits = MathUtils.digits(value); // 个位在前的数字列表
        int places = digits.size(); // 获取位数
        for (int i = 0; i < places; i++) {
            this.digits[i] = digits.get(i);
        }
        // Clears the slots left behind by a longer previous value.
        java.util.Arrays.fill(this.digits, places, MAX_DIGITS, 0); // 清除更高位
        updatePlaces(places); // 更新位数
    }

    /**
     * 设置宽度
     */
    @Override
    public void setWidth(float width) {
        super.setWidth(width);
        // A new width or X shifts centered and right-aligned rows, so the start is recomputed.
        updateStartX();
    }

    /**
     * 设置高度
     */
    @Override
    public void setHeight(float height) {
        super.setHeight(height);
        // All parts are centered on the actor vertically, so both height and Y changes move them.
        updateStartY();
    }

    /**
     * 设置X
     */
    @Override
    public void setX(float x) {
        super.setX(x);
        updateStartX();
    }

    /**
     * 更新起始X
     */
    private void updateStartX() {
        float length = getLength();
        if (style.align == Paint.Align.CENTER) { // 居中
            // Example: x 0, width 100 and length 64 give startX = 0 + 50 - 32 = 18.
            startX = getX() + getWidth() / 2f - length / 2f;
        } else if (style.align == Paint.Align.RIGHT) { // 靠右
            startX = getRight() - length;
        } else { // 靠左
            startX = getX();
        }
    }

    /**
     * 设置Y
     */
    @Override
    public void setY(float y) {
        super.setY(y);
        updateStartY();
    }

    /**
     * 更新起始Y
     */
    private void updateStartY() {
        // Each part is centered on the same midline, so parts of different heights still line up.
        float y = getCenterY();
        imageStartY = y - style.imageHeight / 2f;
        signStartY = y - style.signHeight / 2f;
        digitStartY = y - style.digitHeight / 2f;
    }

    /**
     * 更新位数
     */
    private void updatePlaces(int places) {
        // Re-aligns only when the count changes, because that is the only value-dependent input to
        // getLength.
        if (places != this.places) {
            this.places = places;
            updateStartX();
        }
    }

    /**
     * 数字减1
     */
    private void digitsDescOne() {
        digits[0]--; // 个位数减1
        int i = 0; // 循环变量
        // Borrow: each digit that drops below zero becomes 9 and takes one from the next place.
        // Example: 100, stored as {0,0,1}, becomes {9,9,0} with i = 2.
        while (digits[i] < 0) { // 更新每一位
            digits[i] = 9; // 当前位置最大值为9
            digits[i + 1]--; // 下一位数字减1
            i++;
        }
        // places，位数
        // digits[i]，i+1表示位数，最高位下标为i
        int places = this.places;
        // A borrow that reached the top digit and left it at zero drops one place, so 100 becomes
        // 99. A single place is never dropped.
        if (places != 1 && i == (places - 1) && digits[i] == 0) {
            places--; // 减少一位数
        }
        updatePlaces(places); // 更新位数
    }

    /**
     * 数字加1
     */
    private void digitsAscOne() {
        digits[0]++; // 个位数加1
        int i = 0; // 循环变量
        // Carry: a digit that reaches 10 becomes 0 and adds one to the next place. Example: 99,
        // stored as {9,9}, becomes {0,0,1} with i = 2.
        while (digits[i] == 10) { // 更新每一位
            if (i + 1 >= MAX_DIGITS) {
                throw new IllegalArgumentException("overflow after add one");
            }
            digits[i + 1] += digits[i] / 10; // 当前位数除以10，非0表示要进位
            digits[i] = digits[i] % 10;
            i++;
        }
        // places，位数
        // digits[i]，i+1表示位数，最高位下标为i
        int places = this.places;
        // The carry landed one place past the old top digit, so a place is added and 99 becomes
        // 100.
        if (i == places) {
            places++; // 增加一位
        }
        updatePlaces(places); // 更新位数
    }

    /**
     * 数字样式
     */
    public static class NumberStyle {
        /**
         * 数字图
         */
        public TextureRegion[] digits;
        /**
         * 符号图，0号是正，1号是负
         */
        public TextureRegion[] signs;
        /**
         * 横对齐
         */
        public Paint.Align align = Paint.Align.LEFT;
        /**
         * 显示符号
         */
        public boolean showSign = false;
        /**
         * 数字之间的间隔
         */
        public float digitSpace = 0f;
        /**
         * 符号图宽度
         */
        public float signWidth;
        /**
         * 符号图高度
         */
        public float signHeight;
        /**
         * 符号图右边距
         */
        public float signMarginRight = 0f;
        /**
         * 数字图宽度
         */
        public float digitWidth;
        /**
         * 数字图高度
         */
        public float digitHeight;
        /**
         * 显示图片
         */
        public boolean showImage = false;
        /**
         * 图片
         */
        public TextureRegion image;
        /**
         * 图片宽度
         */
        public float imageWidth;
        /**
         * 图片高度
         */
        public float imageHeight;
        /**
         * 图片右边距
         */
        public float imageMarginRight = 0f;

        public NumberStyle() {
        }

        /**
         * Arrays and textures are copied by reference, so changing their elements affects both
         * styles.
         */
        public NumberStyle(NumberStyle style) {
            this.digits = style.digits;
            this.signs = style.signs;
            this.align = style.align;
            this.showSign = style.showSign;
            this.digitSpace = style.digitSpace;
            this.signWidth = style.signWidth;
            this.signHeight = style.signHeight;
            this.signMarginRight = style.signMarginRight;
            this.digitWidth = style.digitWidth;
            this.digitHeight = style.digitHeight;
            this.showImage = style.showImage;
            this.image = style.image;
            this.imageWidth = style.imageWidth;
            this.imageHeight = style.imageHeight;
            this.imageMarginRight = style.imageMarginRight;
        }
    }
}
