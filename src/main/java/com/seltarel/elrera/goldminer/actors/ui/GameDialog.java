/*
 * Presents the end-of-round result and carries the round scores into each miner's gold. The panel
 * scales in on the screen's own tween manager, and when it completes the save callback launches
 * two floating numbers, each carrying a dialog score to a gold counter on the stage. When the
 * first one lands, both miners' scores are added to their gold once, and on the third innings a
 * pay point is shown. The title and row styles follow isSelfWin, while the floating styles follow
 * the miners' current scores.
 */
package com.seltarel.elrera.goldminer.actors.ui;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.jq.cqkg.R;
import com.seltarel.elrera.goldminer.screens.GameScreen;
import com.seltarel.elrera.goldminer.utils.NumberStyleFactory;
import com.seltarel.elrera.pay.GamePayListener;
import com.seltarel.elrera.pay.PAY;
import com.seltarel.elrera.pay.PayUtils;
import com.elrera.minigdx.resources.ResourcesManager;
import com.elrera.minigdx.scenes.Group;
import com.elrera.minigdx.scenes.ui.Button;
import com.elrera.minigdx.scenes.ui.FloatingNumber;
import com.elrera.minigdx.scenes.ui.Image;
import com.elrera.minigdx.scenes.ui.StaticNumber;
import com.tallbigup.buffett.OrderResultInfo;

public class GameDialog extends Group {
    public final StaticNumber scoreSelf;
    public final StaticNumber scoreOpponent;
    public final Button btnMain;
    public final Button btnAgain;

    private final GameScreen screen;

    private final Image stageBg;
    private final Image bg;
    private final Image title;
    private final Group group;
    /**
     * Shared by both landing effects so that onMoveFinish runs once between them.
     */
    private boolean wasOnMoveFinish = false;

    public GameDialog(GameScreen screen, final boolean isSelfWin) {
        this.screen = screen;

        ResourcesManager res = screen.getRes();
        stageBg = new Image(res.getTextureRegion(R.drawable.bg_grey));
        bg = new Image(res.getTextureRegion(R.drawable.dialog_bg));
        title = new Image(isSelfWin? res.getTextureRegion(R.drawable.dialog_title_win): res.getTextureRegion(R.drawable.dialog_title_lose));
        scoreSelf = new StaticNumber(isSelfWin? NumberStyleFactory.dialog_self_gain_win(res): NumberStyleFactory.dialog_self_gain_lose(res));
        // The opponent row takes the winning style exactly when the player did not win.
        scoreOpponent = new StaticNumber(!isSelfWin? NumberStyleFactory.dialog_opponent_gain_win(res): NumberStyleFactory.dialog_opponent_gain_lose(res));
        btnMain = new Button(res.getTextureRegion(R.drawable.btn_main_up), res.getTextureRegion(R.drawable.btn_main_down));
        btnAgain = new Button(res.getTextureRegion(R.drawable.btn_again_up), res.getTextureRegion(R.drawable.btn_again_down));
        group = new Group();

        stageBg.setBounds(0, 0, 800, 480);
        group.setSize(518, 447);
        group.setCenter(400, 240);

        title.setBounds(0, 84, 518, 166);
        // Both score rows span the panel's full 518 width.
        scoreSelf.setBounds(0, 257, group.getWidth(), 53);
        scoreOpponent.setBounds(0, 310, group.getWidth(), 55);
        btnMain.setBounds(61, 370, 186, 66);
        btnAgain.setBounds(268, 370, 186, 66);

        group.addActor(bg);
        group.addActor(title);
        group.addActor(scoreSelf);
        group.addActor(scoreOpponent);
        group.addActor(btnMain);
        group.addActor(btnAgain);
        addActor(stageBg);
        addActor(group);

        group.setOrigin(group.getWidth() / 2, group.getHeight() / 2);
        group.setScale(0);

        // COMPLETE as the only trigger makes save fire once the panel reaches full size. It runs
        // on the screen's tween manager rather than the global one.
        Tween.to(group, 3, 0.5f)
                .target(1, 1)
                .setCallback(save)
                .setCallbackTriggers(TweenCallback.COMPLETE)
                .start(screen.getTweenManager());
    }

    public final TweenCallback save = new TweenCallback() {
        @Override
        public void onEvent(int type, BaseTween<?> source) {
            int scoreRightValue = screen.getMinerRight().getScore();
            int scoreLeftValue = screen.getMinerLeft().getScore();
            // Ties go to the right miner: scores of 120 and 120 give the right side the win style
            // and the left side the lose style.
            boolean isRightWin = scoreRightValue >= scoreLeftValue;
            boolean isLeftWin = !isRightWin;
            // The left miner's result flies from the scoreOpponent row and the right miner's from
            // scoreSelf, each to its own side's gold counter.
            addGoldEffect(isLeftWin, scoreOpponent, screen.getGoldNumberLeft());
            addGoldEffect(isRightWin, scoreSelf, screen.getGoldNumberRight());
        }
    };

    private void onMoveFinish() {
        // Each miner's gold gains that miner's round score, so 500 gold and a score of 120 become
        // 620.
        screen.getMinerLeft().setGold(screen.getMinerLeft().getGold() + screen.getMinerLeft().getScore());
        screen.getMinerRight().setGold(screen.getMinerRight().getGold() + screen.getMinerRight().getScore());
        showPayPoint_7();
    }

    private void addGoldEffect(boolean isWin, final StaticNumber src, final StaticNumber dst) {
        StaticNumber.NumberStyle style;
        if(isWin) {
            style = NumberStyleFactory.dialog_floating_win(screen.getRes());
        } else {
            style = NumberStyleFactory.dialog_floating_lose(screen.getRes());
        }

        final FloatingNumber effect = new FloatingNumber(style);
        // Winning numbers get a larger 310x36 box than losing ones at 270x30.
        if(isWin) {
            effect.setSize(310, 36);
        } else {
            effect.setSize(270, 30);
        }

        // The effect shows the source score, and on landing that same value is added to the
        // destination counter.
        effect.setValue(src.getValue());
        effect.setDuration(0.85f);
        // The digit starts are in the numbers' parents' coordinates; the effect flies on the stage.
        effect.fromTo(src.localToStageX(src.getDigitStartX() - src.getX()), src.localToStageY(src.getDigitStartY() - src.getY()),
                dst.localToStageX(dst.getDigitStartX() - dst.getX()), dst.localToStageY(dst.getDigitStartY() - dst.getY()));
        effect.setMoveFilishListener(new FloatingNumber.MoveFilishListener() {
            @Override
            public void onMoveFilish(FloatingNumber number) {
                dst.setValue(dst.getValue() + src.getValue());
                // Each effect removes itself and plays the gold sound on landing, so the sound
                // plays twice while the gold update runs once.
                effect.remove();
                screen.playSound(R.raw.gain_gold);
                if(!wasOnMoveFinish) {
                    wasOnMoveFinish = true;
                    onMoveFinish();
                }
            }
        });
        screen.getStage().addActor(effect);
    }
    
    private void showPayPoint_7() {
        // Only the third innings shows this pay point. Its result handler removes the screen's
        // dark grey background whatever the result.
        if(screen.getConfig().getInnings() == 3) {
            PayUtils.showPayPoint(PAY.PayGold7, screen, new GamePayListener() {
                @Override
                public void result(OrderResultInfo result) {
                    screen.removeDarkGreyBg();
                }
            });
        }
    }
}
