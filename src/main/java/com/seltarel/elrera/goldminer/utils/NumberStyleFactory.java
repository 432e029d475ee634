/*
 * Builds the StaticNumber.NumberStyle objects that describe each on-screen number look. Each
 * static method loads the shared number atlas through the ResourcesManager and finds one named
 * strip of glyphs. It cuts that strip into equal cells with split1D, then sets alignment, glyph
 * size and spacing on a new NumberStyle object. The four dialog gain styles also attach a caption
 * image with its own size and right margin. The methods share no state, and none depends on
 * another having been called first.
 */
package com.seltarel.elrera.goldminer.utils;

import android.graphics.Paint;

import com.jq.cqkg.R;
import com.elrera.minigdx.graphics.TextureAtlas;
import com.elrera.minigdx.graphics.TextureRegion;
import com.elrera.minigdx.resources.ResourcesManager;
import com.elrera.minigdx.scenes.ui.StaticNumber;

public class NumberStyleFactory {
    /**
     * Uses the "win" digit strip cut into 31 by 36 cells with a gap of 2, the same as
     * dialog_opponent_gain_win and dialog_floating_win. Only the caption drawable differs from the
     * opponent variant.
     */
    public static StaticNumber.NumberStyle dialog_self_gain_win(ResourcesManager resourcesManager) {
        // Every method here passes the same drawable and raw pair, so all styles draw from one
        // atlas; whether repeated calls reuse it is up to ResourcesManager.
        TextureAtlas ta = resourcesManager.getTextureAtlas(R.drawable.number, R.raw.number);

        StaticNumber.NumberStyle nf = new StaticNumber.NumberStyle();
        nf.align = Paint.Align.CENTER;

        // showImage is set only in the four dialog_*_gain_* methods, and those are also the only
        // ones that assign the image fields.
        nf.showImage = true;

        // figure image
        nf.image = resourcesManager.getTextureRegion(R.drawable.dialog_self_gain_win);
        // The caption size is written here by hand rather than read from the region, so it has to
        // be kept in step with the drawable if the art changes.
        nf.imageWidth = 193;
        nf.imageHeight = 33;
        nf.imageMarginRight = 10;

        TextureRegion number = ta.findRegion("dialog_number_win");
        nf.digitWidth = 31;
        nf.digitHeight = 36;
        nf.digitSpace = 2;
        // split1D gets the same width and height as digitWidth and digitHeight; the cell size used
        // for cutting and the size used for layout must be changed together.
        nf.digits = number.split1D(31, 36);

        return nf;
    }

    /**
     * The "lose" styles use smaller cells, 27 by 30 with a gap of 1, and a smaller 158 by 29
     * caption with a right margin of 6.
     */
    public static StaticNumber.NumberStyle dialog_self_gain_lose(ResourcesManager resourcesManager) {
        TextureAtlas ta = resourcesManager.getTextureAtlas(R.drawable.number, R.raw.number);

        StaticNumber.NumberStyle nf = new StaticNumber.NumberStyle();
        nf.align = Paint.Align.CENTER;

        nf.showImage = true;

        // figure image
        nf.image = resourcesManager.getTextureRegion(R.drawable.dialog_self_gain_lose);
        nf.imageWidth = 158;
        nf.imageHeight = 29;
        nf.imageMarginRight = 6;

        TextureRegion number = ta.findRegion("dialog_number_lose");
        nf.digitWidth = 27;
        nf.digitHeight = 30;
        nf.digitSpace = 1;
        nf.digits = number.split1D(27, 30);

        return nf;
    }

    /**
     * Identical to dialog_self_gain_win except for the caption drawable.
     */
    public static StaticNumber.NumberStyle dialog_opponent_gain_win(ResourcesManager resourcesManager) {
        TextureAtlas ta = resourcesManager.getTextureAtlas(R.drawable.number, R.raw.number);

        StaticNumber.NumberStyle nf = new StaticNumber.NumberStyle();
        nf.align = Paint.Align.CENTER;

        nf.showImage = true;

        // figure image
        nf.image = resourcesManager.getTextureRegion(R.drawable.dialog_opponent_gain_win);
        nf.imageWidth = 193;
        nf.imageHeight = 33;
        nf.imageMarginRight = 10;

        TextureRegion number = ta.findRegion("dialog_number_win");
        nf.digitWidth = 31;
        nf.digitHeight = 36;
        nf.digitSpace = 2;
        nf.digits = number.split1D(31, 36);

        return nf;
    }

    /**
     * Same digit setup as dialog_self_gain_lose; besides the drawable, the only difference is a
     * caption margin of 7 instead of 6.
     */
    public static StaticNumber.NumberStyle dialog_opponent_gain_lose(ResourcesManager resourcesManager) {
        TextureAtlas ta = resourcesManager.getTextureAtlas(R.drawable.number, R.raw.number);

        StaticNumber.NumberStyle nf = new StaticNumber.NumberStyle();
        nf.align = Paint.Align.CENTER;

        nf.showImage = true;

        // figure image
        nf.image = resourcesManager.getTextureRegion(R.drawable.dialog_opponent_gain_lose);
        nf.imageWidth = 158;
        nf.imageHeight = 29;
        nf.imageMarginRight = 7;

        TextureRegion number = ta.findRegion("dialog_number_lose");
        nf.digitWidth = 27;
        nf.digitHeight = 30;
        nf.digitSpace = 1;
        nf.digits = number.split1D(27, 30);

        return nf;
    }

    /**
     * The floating styles reuse the dialog digit strips and sizes but have no caption image, and
     * they align LEFT instead of CENTER.
     */
    public static StaticNumber.NumberStyle dialog_floating_lose(ResourcesManager resourcesManager) {
        TextureAtlas ta = resourcesManager.getTextureAtlas(R.drawable.number, R.raw.number);

        StaticNumber.NumberStyle nf = new StaticNumber.NumberStyle();
        nf.align = Paint.Align.LEFT;

        TextureRegion number = ta.findRegion("dialog_number_lose");
        nf.digitWidth = 27;
        nf.digitHeight = 30;
        nf.digitSpace = 1;
        nf.digits = number.split1D(27, 30);

        return nf;
    }

    public static StaticNumber.NumberStyle dialog_floating_win(ResourcesManager resourcesManager) {
        TextureAtlas ta = resourcesManager.getTextureAtlas(R.drawable.number, R.raw.number);

        StaticNumber.NumberStyle nf = new StaticNumber.NumberStyle();
        nf.align = Paint.Align.LEFT;

        TextureRegion number = ta.findRegion("dialog_number_win");
        nf.digitWidth = 31;
        nf.digitHeight = 36;
        nf.digitSpace = 2;
        nf.digits = number.split1D(31, 36);

        return nf;
    }

    /**
     * Gold counter: 14 by 22 cells with a gap of 1, left-aligned.
     */
    public static StaticNumber.NumberStyle status_gold(ResourcesManager resourcesManager) {
        TextureAtlas ta = resourcesManager.getTextureAtlas(R.drawable.number, R.raw.number);

        StaticNumber.NumberStyle nf = new StaticNumber.NumberStyle();
        nf.align = Paint.Align.LEFT;

        TextureRegion number = ta.findRegion("status_gold_number");
        nf.digitWidth = 14;
        nf.digitHeight = 22;
        nf.digitSpace = 1;
        nf.digits = number.split1D(14, 22);

        return nf;
    }

    /**
     * The first cell of the "status_score_number" strip is skipped for digits. The strip therefore
     * needs at least 11 cells of 13 by 20, or the copy below throws
     * ArrayIndexOutOfBoundsException.
     */
    public static StaticNumber.NumberStyle status_score(ResourcesManager resourcesManager) {
        TextureAtlas ta = resourcesManager.getTextureAtlas(R.drawable.number, R.raw.number);

        StaticNumber.NumberStyle nf = new StaticNumber.NumberStyle();
        nf.align = Paint.Align.CENTER;

        TextureRegion number = ta.findRegion("status_score_number");
        nf.digitWidth = 13;
        nf.digitHeight = 20;
        nf.digitSpace = 1;
        TextureRegion[] temp = number.split1D(13, 20);
        nf.digits = new TextureRegion[10];
        // Shifted copy: i = 0 takes temp[1] and i = 9 takes temp[10]. temp[0] is left out here and
        // is used as the sign glyph in add_score.
        for(int i=0; i<nf.digits.length; i++) {
            nf.digits[i] = temp[i + 1];
        }

        return nf;
    }

    /**
     * Same strip and cell size as status_score, but with showSign on, so the strip's first cell is
     * also used.
     */
    public static StaticNumber.NumberStyle add_score(ResourcesManager resourcesManager) {
        TextureAtlas ta = resourcesManager.getTextureAtlas(R.drawable.number, R.raw.number);

        StaticNumber.NumberStyle nf = new StaticNumber.NumberStyle();
        nf.align = Paint.Align.CENTER;

        nf.showSign = true;
        TextureRegion number = ta.findRegion("status_score_number");
        TextureRegion[] temp = number.split1D(13, 20);
        nf.digits = new TextureRegion[10];
        for(int i=0; i<nf.digits.length; i++) {
            nf.digits[i] = temp[i + 1];
        }
        // Only the first of the two sign slots is filled, with the strip's first cell; signs[1]
        // stays null.
        nf.signs = new TextureRegion[2];
        nf.signs[0] = temp[0];

        nf.digitWidth = 13;
        nf.digitHeight = 20;
        nf.digitSpace = 1;
        // The sign cell is the same 13 by 20 as a digit cell, with a margin of 1 to its right.
        nf.signWidth = 13;
        nf.signHeight = 20;
        nf.signMarginRight = 1;

        return nf;
    }

    /**
     * digitSpace 0 makes the glyphs touch. cost_number_grey differs only in the region name.
     */
    public static StaticNumber.NumberStyle cost_number(ResourcesManager resourcesManager) {
        TextureAtlas ta = resourcesManager.getTextureAtlas(R.drawable.number, R.raw.number);

        StaticNumber.NumberStyle nf = new StaticNumber.NumberStyle();
        nf.align = Paint.Align.CENTER;

        TextureRegion number = ta.findRegion("boat_cost_number");
        nf.digitWidth = 13;
        nf.digitHeight = 20;
        nf.digitSpace = 0;
        nf.digits = number.split1D(13, 20);

        return nf;
    }

    public static StaticNumber.NumberStyle cost_number_grey(ResourcesManager resourcesManager) {
        TextureAtlas ta = resourcesManager.getTextureAtlas(R.drawable.number, R.raw.number);

        StaticNumber.NumberStyle nf = new StaticNumber.NumberStyle();
        nf.align = Paint.Align.CENTER;

        TextureRegion number = ta.findRegion("boat_cost_number_grey");
        nf.digitWidth = 13;
        nf.digitHeight = 20;
        nf.digitSpace = 0;
        nf.digits = number.split1D(13, 20);

        return nf;
    }

    /**
     * Clock digits: 14 by 20 cells with no gap. showSign is set false explicitly, which leaves
     * signs unused.
     */
    public static StaticNumber.NumberStyle clock_number(ResourcesManager resourcesManager) {
        TextureAtlas ta = resourcesManager.getTextureAtlas(R.drawable.number, R.raw.number);

        StaticNumber.NumberStyle numberStyle = new StaticNumber.NumberStyle();
        numberStyle.digitWidth = 14;
        numberStyle.digitHeight = 20;
        numberStyle.align = Paint.Align.CENTER;
        numberStyle.digitSpace = 0;
        numberStyle.showSign = false;
        TextureRegion number = ta.findRegion("clock_number");
        numberStyle.digits = number.split1D(14 ,20);

        return numberStyle;
    }

    /**
     * Prop counts use the tallest cells here, 19 by 30, with a gap of 1.
     */
    public static StaticNumber.NumberStyle prop_number(ResourcesManager resourcesManager) {
        TextureAtlas ta = resourcesManager.getTextureAtlas(R.drawable.number, R.raw.number);

        StaticNumber.NumberStyle numberStyle = new StaticNumber.NumberStyle();
        numberStyle.digitWidth = 19;
        numberStyle.digitHeight = 30;
        numberStyle.align = Paint.Align.CENTER;
        numberStyle.digitSpace = 1;
        numberStyle.showSign = false;
        TextureRegion number = ta.findRegion("prop_number");
        numberStyle.digits = number.split1D(19, 30);

        return numberStyle;
    }

    /**
     * Cuts the "progress_number" strip into 9 by 12 cells, the smallest here, with no gap.
     */
    public static StaticNumber.NumberStyle match_score(ResourcesManager resourcesManager) {
        TextureAtlas ta = resourcesManager.getTextureAtlas(R.drawable.number, R.raw.number);

        StaticNumber.NumberStyle numberStyle = new StaticNumber.NumberStyle();
        numberStyle.digitWidth = 9;
        numberStyle.digitHeight = 12;
        numberStyle.align = Paint.Align.CENTER;
        numberStyle.digitSpace = 0;
        numberStyle.showSign = false;
        TextureRegion number = ta.findRegion("progress_number");
        numberStyle.digits = number.split1D(9 ,12);

        return numberStyle;
    }
}
