/*
 * Frames the 800 by 480 screen with four 36-pixel warning bars that shake outward and back while a
 * looping alarm sound plays. start lays the bars out again, builds one parallel timeline on the
 * given manager that repeats forever, and starts the sound. stop kills and frees that timeline,
 * detaches the group from its parent and stops the sound. isStarted reports whether a timeline is
 * held.
 */
package com.seltarel.elrera.goldminer.actors.ui;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.jq.cqkg.R;
import com.seltarel.elrera.goldminer.screens.GameScreen;
import com.elrera.minigdx.audio.Sound;
import com.elrera.minigdx.scenes.Group;
import com.elrera.minigdx.scenes.ui.Image;

/**
 * 報警
 */
public class Warning extends Group {
    private Image left;
    private Image right;
    private Image top;
    private Image bottom;
    private Sound warningSound;

    private Timeline timeline;

    private final GameScreen screen;

    public Warning(GameScreen screen) {
        this.screen = screen;
        left = new Image(screen.getRes().getTextureRegion(R.drawable.warning_left));
        right = new Image(screen.getRes().getTextureRegion(R.drawable.warning_right));
        top = new Image(screen.getRes().getTextureRegion(R.drawable.warning_top));
        bottom = new Image(screen.getRes().getTextureRegion(R.drawable.warning_bottom));

        layout();

        addActor(left);
        addActor(right);
        addActor(top);
        addActor(bottom);
    }

    private void layout() {
        left.setBounds(0, 0, 36, 480);
        right.setBounds(764, 0, 36, 480);
        top.setBounds(0, 0, 800, 36);
        bottom.setBounds(0, 444, 800, 36);
    }

    public void start(TweenManager manager) {
        // Resets the bars first, so the shake targets are measured from their home bounds even if
        // an earlier run left them displaced.
        layout();
        int tweenType = 1;
        float radius = 3;
        float time = 0.3F;
        // Each bar moves 3 pixels away from the center over 0.3 seconds, for example the left bar
        // from x 0 to -3 and the bottom bar from y 444 to 447, then yoyos back with no delay.
        timeline = Timeline.createParallel()
                .push(Tween.to(left, tweenType, time).target(left.getX() - radius, left.getY()))
                .push(Tween.to(right, tweenType, time).target(right.getX() + radius, right.getY()))
                .push(Tween.to(top, tweenType, time).target(top.getX(), top.getY() - radius))
                .push(Tween.to(bottom, tweenType, time).target(bottom.getX(), bottom.getY() + radius))
                .repeatYoyo(Tween.INFINITY, 0)
                .start(manager);

        warningSound = screen.loopSound(R.raw.warning);
    }

    public void stop() {
        if (timeline != null) {
            timeline.kill();
            timeline.free();
            timeline = null;
            // The group is removed only when a timeline was held, but the sound is stopped either
            // way.
            remove();
        }
        if (warningSound != null) {
            warningSound.stop();
        }
    }

    public boolean isStarted() {
        return timeline != null;
    }
}
