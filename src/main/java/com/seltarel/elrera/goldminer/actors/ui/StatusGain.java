/*
 * Shows one player's score on a side-specific badge, mirrored for the left or right side of the
 * screen, and pulses the badge when the score changes. The constructor must build the actors
 * before layout, which reads the background size. The background is added before the number so the
 * number draws on top. setScore always animates, while updateScore animates only on a real change;
 * both run their tween on the manager passed in.
 */
package com.seltarel.elrera.goldminer.actors.ui;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;

import com.jq.cqkg.R;
import com.seltarel.elrera.goldminer.utils.NumberStyleFactory;
import com.elrera.minigdx.resources.ResourcesManager;
import com.elrera.minigdx.scenes.Group;
import com.elrera.minigdx.scenes.ui.Image;
import com.elrera.minigdx.scenes.ui.StaticNumber;

public class StatusGain extends Group {
    private Image bg;
    private StaticNumber scoreNumber;
    private final TweenManager manager;

    public StatusGain(TweenManager manager, ResourcesManager res, boolean isLeft) {
        this.manager = manager;

        createActors(res, isLeft);
        layout(isLeft);
        addActors();
    }

    private void addActors() {
        addActor(bg);
        addActor(scoreNumber);
    }

    private void layout(boolean isLeft) {
        setSize(bg.getWidth(), bg.getHeight());
        // A centered origin makes the scale pulse grow from the middle of the badge.
        setOrigin(bg.getWidth() / 2, bg.getHeight() / 2);

        scoreNumber.setSize(108, 29);

        if (isLeft) {
            scoreNumber.setPosition(0, 28);
            this.setPosition(95, 67);
        } else {
            scoreNumber.setPosition(19, 28);
            this.setPosition(572, 67);
        }
    }

    private void createActors(ResourcesManager res, boolean isLeft) {
        int imageId = isLeft ? R.drawable.status_gain_left : R.drawable.status_gain_right;
        bg = new Image(res.getTextureRegion(imageId));
        scoreNumber = new StaticNumber(NumberStyleFactory.status_score(res));
    }

    public float getScoreNumberCenterX() {
        // Converts the number's local center to stage coordinates, so callers get its on-screen
        // middle wherever the group is placed.
        return scoreNumber.localToStageX(scoreNumber.getWidth() / 2);
    }

    public float getScoreNumberCenterY() {
        return scoreNumber.localToStageY(scoreNumber.getHeight() / 2);
    }

    public void setScore(int score) {
        scoreNumber.setValue(score);
        // The pulse takes 0.5 seconds in all: 0.2 to grow to 105%, a 0.1 hold, then 0.2 back to
        // full size; each call starts a new timeline on this group.
        float scale = 1.05F;
        // tween type 3: scale
        Timeline.createSequence()
                .push(Tween.to(this, 3, 0.2F).target(scale, scale).ease(TweenEquations.easeInBounce))
                .pushPause(0.1F)
                .push(Tween.to(this, 3, 0.2F).target(1F, 1F).ease(TweenEquations.easeInOutBounce))
                .start(manager);
    }

    public int getScore() {
        return scoreNumber.getValue();
    }

    public void updateScore(int score) {
        int value = scoreNumber.getValue();
        if (value != score) {
            setScore(score);
        }
    }
}
