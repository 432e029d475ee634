/*
 * Combines a prop button with a Bubble badge overlaid at its corner, and forwards the free flag
 * and the count to that badge. The type selects both the button images and the position on the
 * right side of the screen: y 147 for pausing the opponent, 251 otherwise.
 */
package com.seltarel.elrera.goldminer.actors.ui;

import com.jq.cqkg.R;
import com.elrera.minigdx.resources.ResourcesManager;
import com.elrera.minigdx.scenes.Group;
import com.elrera.minigdx.scenes.ui.Button;

public class PropButton extends Group {
    private final Bubble bubble;
    private final Button button;
    
    /**
     * @param type 按钮类型
     * @param res 资源管理
     */
    public PropButton(ResourcesManager res, PropType type) {
        bubble = new Bubble(res);
        button = createButton(res, type);
        
        layout(type);
        addActor(button);
        addActor(bubble);
        
        // The bubble is built not free, so this applies the counting state again. The flag is read
        // back from the bubble rather than stored here.
        setFree(bubble.isFree());
    }
    
    private Button createButton(ResourcesManager res, PropType type) {
        Button.ButtonStyle style = new Button.ButtonStyle();
        if(type == PropType.PauseOpponent) {
            style.up = res.getTextureRegion(R.drawable.prop_pause_up);
            style.down = res.getTextureRegion(R.drawable.prop_pause_down);
        } else {
            style.up = res.getTextureRegion(R.drawable.prop_all_up);
            style.down = res.getTextureRegion(R.drawable.prop_all_down);
        }
        return new Button(style);
    }
    
    private void layout(PropType type) {
        // At (-20, -20) the badge overhangs the 86x87 button by 20 on two sides, and because it is
        // added after the button it draws on top.
        bubble.setPosition(-20, -20);
        button.setBounds(0, 0, 86, 87);
        setSize(86, 87);
        if(type == PropType.PauseOpponent) {
            setPosition(718, 147);
        } else {
            setPosition(718, 251);
        }
    }
    
    public void setFree(boolean isFree) {
        bubble.setFree(isFree);
    }
    
    public boolean isFree() {
        return bubble.isFree();
    }
    
    public void setValue(int value) {
        bubble.setValue(value);
    }
    
    public int getValue() {
        return bubble.getValue();
    }

    public enum PropType {
        PauseOpponent,
        TakeAllObjects
    }
}
