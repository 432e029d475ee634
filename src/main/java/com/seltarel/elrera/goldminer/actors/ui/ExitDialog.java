/*
 * Shows a pause prompt as soon as it is constructed. It pauses the game and covers the 800x480
 * stage with a grey backdrop. It then centres a 392x254 panel holding resume and exit buttons,
 * which grows from scale 0 to 1 over 0.35 s on the global tween manager. No listeners are attached
 * here; the buttons are public fields.
 */
package com.seltarel.elrera.goldminer.actors.ui;

import aurelienribon.tweenengine.Tween;

import com.jq.cqkg.R;
import com.seltarel.elrera.goldminer.screens.GameScreen;
import com.elrera.minigdx.resources.ResourcesManager;
import com.elrera.minigdx.scenes.Group;
import com.elrera.minigdx.scenes.ui.Button;
import com.elrera.minigdx.scenes.ui.Image;

public class ExitDialog extends Group {
    private final Image stageBg;
    private final Image bg;
    public final Button btnResume;
    public final Button btnExit;
    public final Group group;

    public ExitDialog(final GameScreen screen) {
        ResourcesManager res = screen.getRes();
        stageBg = new Image(res.getTextureRegion(R.drawable.bg_grey));
        bg = new Image(res.getTextureRegion(R.drawable.dialog_exit_back));
        btnResume = new Button(res.getTextureRegion(R.drawable.btn_resume_up), res.getTextureRegion(R.drawable.btn_resume_down));
        btnExit = new Button(res.getTextureRegion(R.drawable.btn_exit_up), res.getTextureRegion(R.drawable.btn_exit_down));
        group = new Group();

        stageBg.setBounds(0, 0, 800, 480);
        group.setSize(392, 254);
        group.setCenter(400, 240);

        btnResume.setBounds(194, 191, 172, 61);
        btnExit.setBounds(22, 191, 172, 61);

        group.addActor(bg);
        group.addActor(btnResume);
        group.addActor(btnExit);
        addActor(stageBg);
        addActor(group);

        // The origin at the panel's centre, (196, 127), makes the scale-in grow from the middle.
        group.setOrigin(group.getWidth() / 2, group.getHeight() / 2);
        group.setScale(0);
        // tween type 3: scale
        Tween.to(group, 3, 0.35f)
                .target(1, 1)
                .start(screen.getGame().getGobalTweenManager());

        screen.pauseGame();
        screen.getStage().setKeyFocus(this);
        screen.getStage().addActor(this);
    }
}
