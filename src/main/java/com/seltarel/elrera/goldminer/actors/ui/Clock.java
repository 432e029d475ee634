/*
 * Shows the round's remaining time as a whole number of seconds. The screen feeds it the elapsed
 * time through onTimeChange. Past the warning time it swings back and forth and plays a countdown
 * sound on each change of the shown value. The swing tween is started without a manager and
 * advanced from act only while swinging. Once the shown value reaches 0, updates stop and the
 * swing ends at rotation 0.
 */
package com.seltarel.elrera.goldminer.actors.ui;

import aurelienribon.tweenengine.Tween;

import com.jq.cqkg.R;
import com.seltarel.elrera.goldminer.GameConfig;
import com.seltarel.elrera.goldminer.screens.GameScreen;
import com.seltarel.elrera.goldminer.utils.NumberStyleFactory;
import com.elrera.minigdx.scenes.Group;
import com.elrera.minigdx.scenes.ui.Image;
import com.elrera.minigdx.scenes.ui.StaticNumber;

public class Clock extends Group {
    private final GameScreen screen;
    private final GameConfig config;
    private StaticNumber number;
    private Image back;

    private Tween tween;
    private boolean isSwinging;
    private boolean isSoundOn = true;

    public Clock(GameScreen screen) {
        this.screen = screen;
        this.config = screen.getConfig();
        this.back = new Image(screen.getRes().getTextureRegion(R.drawable.clock_back));
        this.number = new StaticNumber(NumberStyleFactory.clock_number(screen.getRes()));

        layout();
        number.setValue(config.getGameTime());

        addActor(back);
        addActor(number);
    }

    private void layout() {
        back.setBounds(0, 0, 63, 81);
        number.setBounds(13, 31, 36, 37);
        setBounds(367, -2, 63, 81);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if(isSwinging) {
            tween.update(delta);
        }
    }

    public void startSwing() {
        // The pivot (32, 0) is the middle of the 63-wide clock's y-0 edge, and it swings between
        // -15 and 15 degrees every 0.5 s.
        setOrigin(32, 0);
        setRotation(-15);
        // tween type 4: rotation
        tween = Tween.to(this, 4, 0.5f)
                .target(15)
                .repeatYoyo(Tween.INFINITY, 0.0f)
                .start();
        isSwinging = true;
    }

    public void stopSwing() {
        // The tween is only assigned in startSwing, so that must have run first.
        tween.kill();
        tween.free();
        isSwinging = false;
    }

    public boolean isSwinging() {
        return isSwinging;
    }

    public void onTimeChange(float currentTime) {
        // Once the displayed value has reached 0, no further updates happen, whatever currentTime
        // does.
        if(number.getValue() > 0) {
            // The cast truncates: with a game time of 60 and currentTime 12.7, the value 47.3
            // becomes 47.
            int newValue = (int)(config.getGameTime() - currentTime);
            int oldValue = number.getValue();
            number.setValue(newValue);

            if(currentTime >= config.getWarningTime()
                    && !isSwinging) {
                startSwing();
            }

            // Comparing the old and new display values makes the sound play once per change of the
            // whole second, not every frame.
            if(isSwinging && oldValue != newValue && isSoundOn) {
                screen.playSound(R.raw.clock_countdown);
            }
        } else {
            if(isSwinging) {
                setRotation(0);
                stopSwing();
            }
        }

    }

    public void soundOn() {
        isSoundOn = true;
    }

    public void soundOff() {
        isSoundOn = false;
    }


}
