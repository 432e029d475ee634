/*
 * Runs the matchmaking roulette for one opponent card. While selecting, it steps through the
 * screen's info data, swaps in each entry's large photo and nickname, and plays a tick sound. It
 * then draws a frame with the current photo and name inside their set bounds. startSelect arms the
 * state, act advances it each frame and draw renders it. A fast phase of fixed 0.08-second steps
 * lasts about 2.5 seconds; a countdown phase then lengthens each step until 3.5 seconds pass, when
 * it stops and plays a success sound. In the second innings the countdown also opens a payment
 * prompt once.
 */
package com.seltarel.elrera.goldminer.actors.ui;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.jq.cqkg.R;
import com.seltarel.elrera.goldminer.GameConfig;
import com.seltarel.elrera.goldminer.screens.GameScreen;
import com.seltarel.elrera.pay.GamePayListener;
import com.seltarel.elrera.pay.PAY;
import com.seltarel.elrera.pay.PayUtils;
import com.elrera.minigdx.graphics.RectFont;
import com.elrera.minigdx.graphics.SpriteBatch;
import com.elrera.minigdx.graphics.TextureRegion;
import com.elrera.minigdx.math.MathUtils;
import com.elrera.minigdx.math.Rectangle;
import com.elrera.minigdx.resources.ResourcesManager;
import com.elrera.minigdx.scenes.Actor;
import com.tallbigup.buffett.OrderResultInfo;

/**
 * 选择匹配中的单个信息游戏对象
 */
public class SelectInfo extends Actor {
    /** 完成活动用总时间 */
    public static final float TOTAL_TIME = 6;
    /** 进行匹配用的时间 */
    private static final float SELECT_TIME = 2.5F;
    /** 进行倒计时的时间 */
    private static final float COUNT_DOWN_TIME = 3.5F;
    /** 选择效果持续时间 */
    private static final float SELECT_DURATION = 0.08F;
    /** 选择效果每次递送递增时间 */
    private static final float STEP_TIME = 0.1F;

    /** 进行头像、游戏昵称选择的各种信息数据 */
    private final TextureRegion[] photos;
    private RectFont font = new RectFont();
    /**
     * Placeholder shown until the first step loads real data; draw skips the text if it is set to
     * null.
     */
    private String nickname = "???";
    private TextureRegion background;
    /** 当前正在显示的头像图 */
    private TextureRegion photo;
    /** 当前状态头像显示区域 */
    private Rectangle photoRect;
    /** 当前用户名显示区域 */
    private Rectangle nicknameRect;
    /** 当前选择匹配动画是否是进行中 */
    private boolean isSelecting;
    /** 是否是倒计时 */
    private boolean isCountDown;

    /** 状态累加时间： 选择效果用 */
    private float stateTime;
    /** 状态累加时间： 选择计数用 */
    private float countTime;
    /** 效果持续时间 */
    private float duration;
    /** 当前显示的头像图片是数组内的哪一个 */
    private int index;
    /**
     * Set once pay point 6 has been shown; nothing in this class clears it, so the prompt appears
     * at most once per instance.
     */
    private boolean wasShowPoint_6 = false;

    private final GameConfig config;
    private final GameScreen screen;
    private final ResourcesManager res;

    public SelectInfo(GameScreen screen) {
        photoRect = new Rectangle();
        nicknameRect = new Rectangle();
        isSelecting = false;
        isCountDown = false;

        this.screen = screen;
        this.res = screen.getRes();
        this.config = screen.getConfig();

        // One cache slot per info entry, filled lazily by setInfoData, so the info data size must
        // not change after construction.
        photos = new TextureRegion[screen.getInfoDataSize()];
        background = res.getTextureRegion(R.drawable.select_info_frame);
        photo = res.getTextureRegion(R.drawable.select_photo_unknown);

        // 初始化匹配用的用户名显示字体
        font.setTextAlign(Paint.Align.CENTER);
        font.setTextSize(9);
        font.setColor(Color.WHITE);
        font.setTypeface(Typeface.SERIF);
        font.setFakeBoldText(true);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (isSelecting) {
            countTime += delta;
            stateTime += delta;
            // A step ends when stateTime reaches duration; any time past duration is dropped, and
            // setInfoData zeroes stateTime as well.
            if (stateTime >= duration) {
                stateTime = 0;
                nextIndex();

                if (isCountDown) {
                    // 倒计时中显示计费点6
                    showPayPoint_6();
                    // Checked only at step ends, so it stops at the first step boundary at or
                    // after 3.5 seconds: with exact timing, steps of 0.08, 0.18, 0.28 and so on
                    // end at 0.08, 0.26, 0.54, 0.92, 1.40, 1.98, 2.66, 3.44 and 4.32, so it stops
                    // after nine steps.
                    if (countTime >= COUNT_DOWN_TIME) {
                        isSelecting = false;
                        screen.playSound(R.raw.match_success);
                    } else {
                        duration += STEP_TIME;
                    }
                } else {
                    // In the fast phase duration stays at SELECT_DURATION; once 2.5 seconds pass,
                    // countTime restarts so that it now measures the countdown.
                    if (countTime >= SELECT_TIME) {
                        isCountDown = true;
                        countTime = 0;
                    }
                }
            }
        }
    }

    // Shows pay point 6 once, during the countdown of the second innings
    private void showPayPoint_6() {
        // countTime here counts from the start of the countdown, so in the timing traced above the
        // prompt appears at the step ending at 2.66 seconds.
        if (wasShowPoint_6 || config.getInnings() != 2 || countTime < 2.625F)
            return;
        PayUtils.showPayPoint(PAY.PayGold6, screen, new GamePayListener() {
            @Override
            public void result(OrderResultInfo orderResult) {
                screen.removeDarkGreyBg();
                screen.resumeGame();
            }
        });

        // The flag is set right after the prompt is requested and before matchmaking restarts, so
        // later steps skip the prompt.
        wasShowPoint_6 = true;
        // 重新开始对手匹配
        screen.reStartMatchOpponent();
    }

    private void randomIndex() {
        index = MathUtils.random(0, screen.getInfoDataSize() - 1);
        setInfoData();
    }

    private void nextIndex() {
        // Wraps to 0 after the last entry; the info data size must be at least 1, or the modulo
        // throws.
        index = (index + 1) % screen.getInfoDataSize();
        setInfoData();
        screen.playSound(R.raw.match_ing);
    }

    private void setInfoData() {
        GameScreen.InfoData infoData = screen.getInfoData(index);
        // Caches the entry's bigPhoto on first use, and later visits to this index reuse the
        // cached region.
        if (photos[index] == null)
            photos[index] = infoData.bigPhoto;
        photo = photos[index];
        nickname = infoData.nickname;
        stateTime = 0;
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // draw background frame。
        batch.draw(background, getX(), getY(), getWidth(), getHeight());

        // draw player's avatar
        if (photo != null)
            batch.draw(photo, getX() + photoRect.x, getY() + photoRect.y, photoRect.width, photoRect.height);

        // draw player name
        if (nickname != null)
            font.draw(batch, nickname, getX() + nicknameRect.x, getY() + nicknameRect.y, nicknameRect.width, nicknameRect.height);
    }

    public void startSelect() {
        isSelecting = true;
        isCountDown = false;
        countTime = 0;
        stateTime = 0;
        duration = SELECT_DURATION;
        // Picks a random start but does not load it, so the photo and name change only when the
        // first step ends.
        index = MathUtils.random(0, screen.getInfoDataSize() - 1);
    }

    /** 设置当前状态下头像显示的区域 */
    public void setPhotoBounds(float x, float y, float width, float height) {
        photoRect.set(x, y, width, height);
    }

    /** 设置当前状态下游戏用户名显示的区域 */
    public void setNicknameBounds(float x, float y, float width, float height) {
        nicknameRect.set(x, y, width, height);
    }

    /** 设置用户头像至指定的显示用图 */
    public void setPhoto(TextureRegion photo) {
        // Unlike setNickname, null is rejected here, although draw guards both fields against
        // null.
        if (photo == null) {
            throw new IllegalArgumentException("photo cannot be null.");
        }
        this.photo = photo;
    }

    /** 设置字体至指定的游戏玩家名 */
    public void setNickname(String name) {
        this.nickname = name;
    }

    public TextureRegion getBackground() {
        return background;
    }

    public TextureRegion getPhoto() {
        return photo;
    }

    public RectFont getFont() {
        return font;
    }

    public String getNickname() {
        return nickname;
    }

    public Rectangle getNicknameBounds() {
        return nicknameRect;
    }

    public Rectangle getPhotoBounds() {
        return photoRect;
    }

    public int getIndex() {
        return index;
    }
}
