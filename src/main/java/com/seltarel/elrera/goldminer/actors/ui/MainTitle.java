package com.seltarel.elrera.goldminer.actors.ui;

import com.elrera.minigdx.graphics.SpriteBatch;
import com.elrera.minigdx.graphics.TextureAtlas;
import com.elrera.minigdx.graphics.TextureRegion;
import com.elrera.minigdx.scenes.Actor;

/**
 * The game's title on the main screen: the "main_title" region of the main atlas, drawn over the
 * actor's bounds, which MainScreen sets and tweens.
 */
public class MainTitle extends Actor {
    private final TextureRegion title;

    public MainTitle(TextureAtlas atlas) {
        title = atlas.findRegion("main_title");
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        batch.draw(title, getX(), getY(), getWidth(), getHeight());
    }
}
