/*
 * Builds a modal about panel and shows it as soon as it is constructed. A grey backdrop covers the
 * 800x480 stage, and a 341x421 panel holding the content image and a close button is centred at
 * (400, 240). The panel grows from scale 0 to 1 over 0.35 s on the game's global tween manager
 * while the dialog holds the stage key focus. The close button plays a sound, clears the key focus
 * and removes the whole dialog.
 */
package com.seltarel.elrera.goldminer.actors.ui;

import aurelienribon.tweenengine.Tween;

import com.jq.cqkg.R;
import com.seltarel.elrera.goldminer.screens.MainScreen;
import com.elrera.minigdx.resources.ResourcesManager;
import com.elrera.minigdx.scenes.Actor;
import com.elrera.minigdx.scenes.Group;
import com.elrera.minigdx.scenes.ui.Button;
import com.elrera.minigdx.scenes.ui.Image;
import com.elrera.minigdx.scenes.utils.ChangeListener;

public class AboutDialog extends Group {
    private final Image stageBg;
    private final Image bg;
    public final Button btnClose;
    public final Group group;

    public AboutDialog(final MainScreen screen) {
        ResourcesManager res = screen.getRes();
        stageBg = new Image(res.getTextureRegion(R.drawable.bg_grey));
        bg = new Image(res.getTextureRegion(R.drawable.about_content));
        btnClose = new Button(res.getTextureRegion(R.drawable.btn_close), res.getTextureRegion(R.drawable.btn_close));
        group = new Group();

        stageBg.setBounds(0, 0, 800, 480);
        group.setSize(341, 421);
        group.setCenter(400, 240);
        btnClose.setBounds(304, 14, 25, 25);

        btnClose.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                screen.playSound(R.raw.button);
                screen.getStage().setKeyFocus(null);
                AboutDialog.this.remove();
            }
        });

        group.addActor(bg);
        group.addActor(btnClose);
        addActor(stageBg);
        addActor(group);

        // The origin must be set after the size so the panel scales from its centre, (170.5,
        // 210.5), rather than from a corner.
        group.setOrigin(group.getWidth() / 2, group.getHeight() / 2);
        group.setScale(0);

        // tween type 3: scale
        Tween.to(group, 3, 0.35f)
                .target(1, 1)
                .start(screen.getGame().getGobalTweenManager());

        screen.getStage().setKeyFocus(this);
        screen.getStage().addActor(this);
    }
}
