package com.elrera.minigdx.surfaceview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.elrera.minigdx.Gdx;
import com.elrera.minigdx.Graphics;

/**
 * 游戏视图
 */
public class GameSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "GameSurfaceView";
    final ResolutionStrategy resolutionStrategy; // 分辨率策略
    private SurfaceHolder surfaceHolder; // SurfaceHolder(持有者)
    /**
     * The renderer script
     */
    private Graphics renderer;
    /**
     * The game thread that actually does the rendering
     */
    private GameThread gameThread;
    /**
     * {@code true} if the surface has been created
     */
    private boolean hasSurface;
    /**
     * 表面宽度
     */
    private int surfaceWidth;
    /**
     * 表面高度
     */
    private int surfaceHeight;

    /**
     * 通过代码new视图
     */
    public GameSurfaceView(Context context, ResolutionStrategy resolutionStrategy) {
        super(context);
        this.resolutionStrategy = resolutionStrategy;
        init(); // 初始化
    }

    /**
     * 通过xml定义视图
     */
    public GameSurfaceView(Context context, AttributeSet attrs,
                           ResolutionStrategy resolutionStrategy) {
        super(context, attrs);
        this.resolutionStrategy = resolutionStrategy;
        init(); // 初始化
    }

    /**
     * 初始化
     */
    private void init() {
        surfaceHolder = getHolder(); // 获取SurfaceHolder
        surfaceHolder.addCallback(this); // 添加回调
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 根据分辨率计算测量设置
        ResolutionStrategy.MeasuredDimension measures = resolutionStrategy
                .calcMeasures(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measures.width, measures.height);
    }

    /**
     * 创建回调
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The thread may not exist yet, so hasSurface is remembered and onResume replays it to a
        // new thread.
        if (gameThread != null) {
            gameThread.surfaceCreated();
        }
        hasSurface = true;
    }

    /**
     * 改变回调
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (gameThread != null) {
            gameThread.onWindowResize(width, height);
        }
        // The size is stored so that onResume can pass it to a thread created later.
        this.surfaceWidth = width;
        this.surfaceHeight = height;
    }

    /**
     * 销毁回调
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // This method is called when the surface is about to be destroyed
        if (gameThread != null) {
            gameThread.surfaceDestroyed();
        }
        hasSurface = false;
    }

    /**
     * Inform the view that the activity is paused.
     */
    public void onPause() {
        // gameThread is set only by onResume, so this must follow it. The call blocks until the
        // frame loop has exited.
        gameThread.onPause(); // 暂停
        gameThread.requestExitAndWait(); // 请求退出并等待
        gameThread = null;
    }

    /**
     * Inform the view that the activity is resumed. The owner of this view
     * must call this method when the activity is resumed. Calling this method
     * will recreate the game thread.
     */
    public void onResume() {
        // A new thread is made on every resume. setRenderer must have been called first, because
        // the loop calls the renderer once it has a surface and a size.
        gameThread = new GameThread(renderer, surfaceHolder); // 创建游戏线程
        gameThread.start(); // 启动线程
        if (hasSurface) {
            gameThread.surfaceCreated();
        }
        if (surfaceWidth > 0 && surfaceHeight > 0) {
            gameThread.onWindowResize(surfaceWidth, surfaceHeight);
        }
        // The thread is unpaused last, after surface and size are replayed, so its first wake-up
        // sees all of that state.
        gameThread.onResume();
    }

    /**
     * Set the renderer associated with this view
     *
     * @param renderer the renderer to use
     */
    public void setRenderer(Graphics renderer) {
        // The renderer can be set only once; each thread captures it when it is constructed.
        if (this.renderer != null) {
            throw new IllegalStateException("setRenderer has already been called for this instance.");
        }
        this.renderer = renderer; // 绘图设备
    }

    /**
     * 驱动渲染器绘制帧的游戏线程
     */
    class GameThread extends Thread {
        private boolean done; // 完毕标记
        private final Graphics renderer; // 渲染
        private boolean paused; // 暂停标记
        private boolean hasSurface; // 含有Surface标记
        private int width; // 宽度
        private int height; // 高度
        private final SurfaceHolder surfaceHolder; // SurfaceHolder
        private boolean sizeChanged = true; // 大小改变标识

        GameThread(Graphics renderer, SurfaceHolder surfaceHolder) {
            super();
            this.done = false;
            this.paused = false;
            this.hasSurface = false;
            this.width = 0;
            this.height = 0;
            this.renderer = renderer;
            this.surfaceHolder = surfaceHolder;
        }

        @Override
        public void run() {
            try {
                guardedRun(); // 运行
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        /**
         * 运行
         */
        private void guardedRun() throws InterruptedException {
            // Both flags start true, so the first pass always calls onSurfaceCreated and then
            // onSurfaceChanged before drawing.
            boolean wantRendererSurfaceCreated = true; // 创建渲染器SurfaceView
            boolean wantRendererSurfaceChanged = true; // 改变渲染器SurfaceView
            while (!done) {
                // A pause is sampled before waiting; after resume it makes the renderer receive
                // onSurfaceCreated and onSurfaceChanged again.
                boolean askedForPause = false;
                boolean changed;
                int w;
                int h;

                // Shared state is copied into locals under the lock, so renderer calls below run
                // without holding it and other threads are not blocked by a frame.
                synchronized (this) {
                    // 如果暂停，请求为true
                    if (paused) {
                        askedForPause = true;
                    }
                    // 如果需要等待
                    while (needToWait()) {
                        wait(); // 线程等待
                    }

                    // done is checked after waiting, so an exit request ends the loop even while
                    // paused or without a surface.
                    if (done) { // 完毕
                        break;
                    }

                    changed = sizeChanged; // 设置是否改变
                    w = width;
                    h = height;
                    // sizeChanged is cleared under the lock; a resize that arrives during a frame
                    // sets it again and is handled on the next pass.
                    sizeChanged = false;
                }

                // askedForPause，暂停过，需要重新创建
                // wantRendererSurfaceCreated，想要创建渲染器的Surface
                // wantRendererSurfaceChanged，想要改变渲染器的Surface
                if (askedForPause) {
                    wantRendererSurfaceCreated = true;
                    changed = true;
                }
                if (changed) {
                    wantRendererSurfaceChanged = true;
                }
                if (wantRendererSurfaceCreated) {
                    renderer.onSurfaceCreated(); // 创建渲染器SurfaceView
                    wantRendererSurfaceCreated = false;
                }
                if (wantRendererSurfaceChanged) {
                    renderer.onSurfaceChanged(w, h); // 改变渲染器SurfaceView
                    wantRendererSurfaceChanged = false;
                }
                if (w > 0 && h > 0) {
                    renderer.onDrawFrame(surfaceHolder); // 绘制帧
                }
            }

            Gdx.app.log(TAG, "game thread stop.");
        }

        /**
         * 创建SurfaceView
         */
        public void surfaceCreated() {
            synchronized (this) {
                hasSurface = true;
                // notify wakes the loop from wait in guardedRun, the only place that waits on this
                // lock.
                notify(); // 立即唤醒
            }
        }

        /**
         * 销毁SurfaceView
         */
        public void surfaceDestroyed() {
            synchronized (this) {
                hasSurface = false;
                notify();
            }
        }

        /**
         * 暂停
         */
        public void onPause() {
            synchronized (this) {
                // No notify is needed here: a pause only has to be seen at the next check, not
                // wake the loop.
                paused = true;
            }
        }

        /**
         * 继续
         */
        public void onResume() {
            synchronized (this) {
                paused = false;
                notify();
            }
        }

        /**
         * 窗口大小改变
         */
        public void onWindowResize(int w, int h) {
            synchronized (this) {
                this.width = w;
                this.height = h;
                this.sizeChanged = true;
                notify();
            }
        }

        /**
         * 请求退出并等待
         */
        public void requestExitAndWait() {
            // don't call this from the game thread itself or it is a guaranteed
            // deadlock!
            synchronized (this) {
                done = true;
                notify(); // 唤醒另一个线程
            }

            try {
                join(); // 等待另一个线程结束，才会继续当前线程
            } catch (InterruptedException ex) {
                // The interrupt status is restored so the caller can still see it.
                Thread.currentThread().interrupt();
            }
        }

        /**
         * needToWait，需要等待
         *
         * @return 如果等待，返回true，否则返回false
         */
        private boolean needToWait() {
            // Do we need to give up control to another thread?
            // !done，表示游戏继续
            // paused，暂停状态
            // hasSurface，是否含有Surface
            // width <= 0 || height <= 0，应放在最后，减少不必要的计算
            return !done
                    && (paused || !hasSurface
                    || width <= 0 || height <= 0);
        }
    }
}
