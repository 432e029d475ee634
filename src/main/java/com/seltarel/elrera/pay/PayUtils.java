/*
 * Starts an in-app payment for a PAY entry. It pauses a GameScreen if that is the current screen
 * and dims the screen, then hands the entry and listener to CmgameApplication.pay.
 */
package com.seltarel.elrera.pay;

import cn.cmgame.sdk.CmgameApplication;

import com.seltarel.elrera.goldminer.screens.BaseScreen;
import com.seltarel.elrera.goldminer.screens.GameScreen;
import com.elrera.minigdx.Gdx;

public class PayUtils {
    /**
     * While this is true, showPayPoint neither pauses nor dims, and no payment starts.
     */
    private static boolean IS_CLOSE_PAY_POINTS = false;

    public static void showPayPoint(PAY pay, final BaseScreen paent, final GamePayListener callback) {
        if (!IS_CLOSE_PAY_POINTS) {
            if (paent instanceof GameScreen) {
                ((GameScreen) paent).pauseGame();
            }
            paent.addDarkGreyBg();
            CmgameApplication.getInstance().pay(Gdx.app, pay, callback);
        }
    }
}
