/*
 * Displays the race between two miners on a bar. The leader's knob sits at the bar's right end
 * with the leader's score beside it, and the trailing knob is placed along the bar in proportion
 * to its score. With equal scores both knobs share the right end, offset vertically. A cup image
 * swings with a rotation tween started without a manager and advanced from act. setValue moves the
 * bar and then repositions the knobs and score from the miners' scores.
 */
package com.seltarel.elrera.goldminer.actors.ui;

import aurelienribon.tweenengine.Tween;

import com.jq.cqkg.R;
import com.seltarel.elrera.goldminer.actors.Miner;
import com.seltarel.elrera.goldminer.utils.NumberStyleFactory;
import com.elrera.minigdx.resources.ResourcesManager;
import com.elrera.minigdx.scenes.Group;
import com.elrera.minigdx.scenes.ui.Image;
import com.elrera.minigdx.scenes.ui.ProgressBar;
import com.elrera.minigdx.scenes.ui.StaticNumber;

public class MatchProgressBar extends Group {
    private final Miner minerFemale;
    private final Miner minerMale;

    private ProgressBar progressBar;
    private Image knobFemale;
    private Image knobMale;
    private Image cup;
    private StaticNumber scoreNumber;
    private Tween tween;
    private boolean isCupSwinging;
    private final float knobY = 440;
    private final float scoreY = 394;
    private final float duration = 0.5f;

    public MatchProgressBar(ResourcesManager res, Miner minerFemale, Miner minerMale) {
        this.minerFemale = minerFemale;
        this.minerMale = minerMale;
        createActors(res);
        layout();
        addActors();
        startCupSwing();
        // The constructor applies the tie layout whatever the miners' scores are at that moment.
        updateEqualPosition();
    }

    private void createActors(ResourcesManager res) {
        progressBar = new ProgressBar(pbStyle(res));
        knobFemale = new Image(res.getTextureRegion(R.drawable.sign_pig_female));
        knobMale = new Image(res.getTextureRegion(R.drawable.sign_pig_male));
        cup = new Image(res.getTextureRegion(R.drawable.progress_final));
        scoreNumber = new StaticNumber(NumberStyleFactory.match_score(res));
    }

    private ProgressBar.ProgressBarStyle pbStyle(ResourcesManager res) {
        ProgressBar.ProgressBarStyle style = new ProgressBar.ProgressBarStyle();
        style.background = res.getTextureRegion(R.drawable.progress_bg);
        style.bar = res.getTextureRegion(R.drawable.progress_bar);
        style.barOffsetX = 0;
        style.barOffsetY = 0;
        return style;
    }

    private void layout() {
        progressBar.setBounds(170, 435, 458, 37);
        progressBar.setBarSize(458, 37);
        progressBar.updatePosition();

        knobFemale.setBounds(170, 440, 28, 30);
        knobMale.setBounds(170, 440, 28, 30);
        cup.setBounds(603, 408, 62, 72);
        scoreNumber.setBounds(0, 426, 92, 14);

        // The score starts centred on the female knob; the first update moves it.
        setScoreCenter(knobFemale);
    }

    private void addActors() {
        addActor(progressBar);
        addActor(cup);
        addActor(knobFemale);
        addActor(knobMale);
        addActor(scoreNumber);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if(isCupSwinging) {
            tween.update(delta);
        }
    }

    public void setValue(float value) {
        // Steps under 0.5 and any value at or above max are ignored. From 10, a value of 10.3 is
        // dropped and 10.5 is applied. A smaller value is always dropped, so setValue never moves
        // the bar back.
        if(value - progressBar.getValue() < 0.5f ||
                value >= progressBar.getMax()) {
            return;
        }

        progressBar.setValue(value);
        updatePosition();
    }

    public void setRange(float min, float max) {
        progressBar.setRange(min, max);
    }

    /**
     * 更新分数位置
     */
    private void updatePosition() {
        // Knob positions depend on the miners' scores, not on the bar's value.
        if(minerFemale.getScore() == minerMale.getScore()) {
            updateEqualPosition();
        } else {
            Miner minerFirst;
            Image knobFirst;
            Miner minerSecond;
            Image knobSecond;

            if(minerFemale.getScore() > minerMale.getScore()) {
                minerFirst = minerFemale;
                knobFirst = knobFemale;
                minerSecond = minerMale;
                knobSecond = knobMale;
            } else {
                minerFirst = minerMale;
                knobFirst = knobMale;
                minerSecond = minerFemale;
                knobSecond = knobFemale;
            }

            // The ratio of the trailing score to the leading one: 150 against 300 gives 0.5. This
            // places the trailing knob half the bar's real width from the bar's x, minus 8.
            float percent = 1F * minerSecond.getScore() / minerFirst.getScore();
            float width = progressBar.getBarRealWidth() * percent;

            // The leading knob sits 4 left of the bar's right edge as the ProgressBar reports it.
            knobFirst.setPosition(progressBar.getBarRight() - 4, knobY);
            knobSecond.setPosition(progressBar.getX() + width - 8, knobY);
            setScoreCenter(knobFirst);

            scoreNumber.setValue(minerFirst.getScore());
            // In the lead layout the score row sits 31 above the tie row, at y 425 instead of 394.
            scoreNumber.setY(scoreY + 31);
        }
    }

    private void updateEqualPosition() {
        knobFemale.setX(progressBar.getBarRight() - 4);
        knobMale.setX(progressBar.getBarRight() - 4);
        // In a tie the male knob moves down by its own height, from y 440 to 410, so both knobs
        // stay visible at the same x.
        knobMale.setY(knobY - knobMale.getHeight());
        scoreNumber.setValue(minerMale.getScore());
        scoreNumber.setY(scoreY);
        setScoreCenter(knobMale);
    }

    private void setScoreCenter(Image knob) {
        // Centres the 92-wide number on a 28-wide knob: (28 - 92) / 2 = -32, so the number starts
        // 32 left of the knob's x.
        float offset = (knob.getWidth() - scoreNumber.getWidth()) / 2;
        scoreNumber.setX(knob.getX() + offset);
    }

    public void startCupSwing() {
        // The cup pivots at (30, 57) and rocks between -10 and 10 degrees every 0.5 s.
        cup.setOrigin(30, 57);
        cup.setRotation(-10);
        tween = Tween.to(cup, 4, 0.5f)
                .target(10)
                .repeatYoyo(Tween.INFINITY, 0.0f)
                .start();
        isCupSwinging = true;
    }

    public void stopCupSwing() {
        // The tween is only assigned in startCupSwing, which the constructor runs.
        tween.kill();
        tween.free();
        isCupSwinging = false;
    }

    public boolean isCupSwinging() {
        return isCupSwinging;
    }
}
