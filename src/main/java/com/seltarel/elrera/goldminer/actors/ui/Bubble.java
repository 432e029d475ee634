/*
 * Draws a small badge over a prop: a bubble image with either a number or a free label on it.
 * Entering free mode swaps the number for the label and pulses the badge's own scale with a tween
 * it advances itself from act. Leaving free mode kills and frees that tween and restores scale 1.
 */
package com.seltarel.elrera.goldminer.actors.ui;

import aurelienribon.tweenengine.Tween;

import com.jq.cqkg.R;
import com.seltarel.elrera.goldminer.utils.NumberStyleFactory;
import com.elrera.minigdx.resources.ResourcesManager;
import com.elrera.minigdx.scenes.Group;
import com.elrera.minigdx.scenes.ui.Image;
import com.elrera.minigdx.scenes.ui.StaticNumber;

public class Bubble extends Group {
    private Image bubble;
    private Image free;
    private StaticNumber number;
    private boolean isFree;

    private Tween tween;

    public Bubble(ResourcesManager res) {
        this(res, false);
    }

    public Bubble(ResourcesManager res, boolean isFree) {
        bubble = new Image(res.getTextureRegion(R.drawable.prop_bubble));
        free = new Image(res.getTextureRegion(R.drawable.prop_free));
        number = new StaticNumber(NumberStyleFactory.prop_number(res));

        layout();
        addActor(bubble);
        setFree(isFree);
    }

    private void layout() {
        bubble.setBounds(  0,  0, 54, 55);
          free.setBounds(  2,  8, 49, 27);
        number.setBounds(  2,  8, 49, 30);
        setSize(54, 55);
        // The origin (36, 55) lies right of the 54-wide bubble's centre on its y-55 edge, so the
        // pulse shrinks toward that point.
        setOrigin(36, 55);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if(isFree) {
            // The tween was started without a manager, so it advances only here, and only while
            // free.
            tween.update(delta);
        }
    }

    public void setFree(boolean isFree) {
        this.isFree = isFree;
        if(isFree) {
            number.remove();
            // After a 1 s delay the scale shrinks to 0.25 over 0.45 s, then yoyos between that and
            // the starting scale forever with 0.1 s pauses.
            addActor(free);
            // tween type 3: scale
            tween = Tween.to(this, 3, 0.45f)
                    .target(0.25f, 0.25f)
                    .delay(1f)
                    .repeatYoyo(Tween.INFINITY, 0.1f)
                    .start();
        } else {
            free.remove();
            addActor(number);
            // The tween is null until free mode has been entered once, for example on the
            // constructor's call with false.
            if(tween != null) {
                tween.kill();
                tween.free();
            }
            // The killed tween may have stopped mid-pulse, so the scale is reset by hand.
            setScale(1);
        }
    }

    public boolean isFree() {
        return isFree;
    }
    
    public void setValue(int value) {
        if(value < 0) {
            throw new IllegalArgumentException("value cannot be negative.");
        }
        
        number.setValue(value);
    }
    
    public int getValue() {
        return number.getValue();
    }
}
