/*
 * Builds one player's info panel from a background, a 65-pixel photo, a centered nickname label
 * below it, a gold counter and a corner widget, mirrored for the left or right player. Photo,
 * nickname and goldNumber are public and created empty, so outside code fills them in. The
 * constructor only builds, places and adds them.
 */
package com.seltarel.elrera.goldminer.actors.ui;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.jq.cqkg.R;
import com.seltarel.elrera.goldminer.utils.NumberStyleFactory;
import com.elrera.minigdx.graphics.RectFont;
import com.elrera.minigdx.resources.ResourcesManager;
import com.elrera.minigdx.scenes.Group;
import com.elrera.minigdx.scenes.ui.Image;
import com.elrera.minigdx.scenes.ui.Label;
import com.elrera.minigdx.scenes.ui.StaticNumber;

/**
 * 情報画面的玩家游戏对象显示对象
 */
public class StatusMain extends Group {
    private Image bg;
    private Image widget;
    public Image photo;
    public Label nickname;
    public StaticNumber goldNumber;

    public StatusMain(ResourcesManager res, boolean isLeft) {
        createActors(res, isLeft);
        layout(isLeft);
        addActors();
    }

    private void createActors(ResourcesManager res, boolean isLeft) {
        int bgRes;
        if (isLeft) {
            bgRes = R.drawable.status_main_left;
        } else {
            bgRes = R.drawable.status_main_right;
        }
        bg = new Image(res.getTextureRegion(bgRes));

        int widgetRes;
        if (isLeft) {
            widgetRes = R.drawable.status_widget_left;
        } else {
            widgetRes = R.drawable.status_widget_right;
        }
        widget = new Image(res.getTextureRegion(widgetRes));

        photo = new Image();
        nickname = new Label(nameFont());
        goldNumber = new StaticNumber(NumberStyleFactory.status_gold(res));
    }

    private RectFont nameFont() {
        RectFont font = new RectFont();
        font.setTextAlign(Paint.Align.CENTER);
        font.setTextSize(10);
        font.setColor(Color.WHITE);
        font.setTypeface(Typeface.SERIF);
        font.setFakeBoldText(true);
        return font;
    }

    private void layout(boolean isLeft) {
        setSize(bg.getWidth(), bg.getHeight());

        widget.setSize(39, 27);
        photo.setSize(65, 65);
        // The label has the same width and x as the photo, so the centered name sits directly
        // under it.
        nickname.setSize(65, 18);
        goldNumber.setSize(105, 26);

        // Mirrored placement: the left panel sits at x 5 with the photo at 12 and gold at 114, and
        // the right panel sits at x 555 with the photo at 160 and gold at 43, so photo and gold
        // swap sides.
        if (isLeft) {
            photo.setPosition(12, 14);
            nickname.setPosition(12, 87);
            goldNumber.setPosition(114, 14);
            widget.setPosition(0, 0);
            this.setPosition(5, 0);
        } else {
            photo.setPosition(160, 14);
            nickname.setPosition(160, 87);
            goldNumber.setPosition(43, 14);
            widget.setPosition(208, 0);
            this.setPosition(555, 0);
        }
    }

    private void addActors() {
        // Add order is draw order: the background first, then the photo, the widget over the
        // photo, and the text on top.
        addActor(bg);
        addActor(photo);
        addActor(widget);
        addActor(nickname);
        addActor(goldNumber);
    }
}
