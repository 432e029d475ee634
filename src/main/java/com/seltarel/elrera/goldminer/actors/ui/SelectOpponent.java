/*
 * Draws a searching title image with a row of dots beneath it, adding one dot every half second up
 * to four and then starting again at one. The dot row is centered under the title and set below
 * it, using positions cached when setX and setY are called. The actor must be positioned through
 * those setters for the dots to follow it.
 */
package com.seltarel.elrera.goldminer.actors.ui;

import com.jq.cqkg.R;
import com.elrera.minigdx.graphics.SpriteBatch;
import com.elrera.minigdx.graphics.TextureRegion;
import com.elrera.minigdx.resources.ResourcesManager;
import com.elrera.minigdx.scenes.Actor;

/**
 * 表示正在选择对手中的游戏对象
 */
public class SelectOpponent extends Actor {
    /** 正在搜索用图文字 */
    private TextureRegion select;
    /** 正在搜索用点文字 */
    private TextureRegion dot;
    /** 步骤时间累积值 */
    private float stateTime;
    /** 最初のdot坐标 */
    private float dotStartX, dotStartY;
    /** dot的个数 */
    private int count = 1;

    private static final int NUM_DOTS = 4;
    private static final float STEP_SPEED = 0.5F;
    /** "正在选择对手中.."与dot的直线距离 */
    private static final float MARGIN_TOP = 7;
    /** dot之间距离 */
    private static final float MARGIN_RIGHT = 16;

    public SelectOpponent(ResourcesManager res) {
        select = res.getTextureRegion(R.drawable.select_title);
        dot = res.getTextureRegion(R.drawable.select_dot);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        stateTime += delta;
        // Any time past 0.5 seconds is dropped when stateTime resets, so the count runs 1, 2, 3,
        // 4, 1 at steady half-second steps.
        if (stateTime >= STEP_SPEED) {
            stateTime = 0;
            if (++count > NUM_DOTS)
                count = 1;
        }
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        batch.draw(select, getX(), getY());

        float currentX = dotStartX;
        float width = dot.getRegionWidth() + MARGIN_RIGHT;
        for (int i = 0; i < count; i++) {
            batch.draw(dot, currentX, dotStartY);
            currentX += width;
        }
    }

    @Override
    public void setX(float x) {
        super.setX(x);
        // 「...」中间对齐分割
        dotStartX = x + select.getRegionWidth() / 2 - dotsLength() / 2.0f;
    }

    @Override
    public void setY(float y) {
        super.setY(y);
        dotStartY = y + select.getRegionHeight() + MARGIN_TOP;
    }

    /**
     * Measures the full row of four dots even when fewer are drawn, so a partial row starts at the
     * left edge of the centered full row; for example, 10-pixel dots give 4*10 + 16*3 = 88.
     */
    private float dotsLength() {
        return NUM_DOTS * dot.getRegionWidth() + MARGIN_RIGHT * (NUM_DOTS - 1);
    }
}
