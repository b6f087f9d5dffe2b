// Stand-in for the player view of Tencent's SuperPlayer demo (com.tencent.liteav.demo.play); no player can be had here.
// It keeps the model and the play state and mode it is told, and decodes nothing.
package com.tencent.liteav.demo.play.onlyplay;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import com.tencent.liteav.demo.play.SuperPlayerGlobalConfig;
import com.tencent.liteav.demo.play.SuperPlayerModel;

public class OnlyPlayerView extends FrameLayout {
    public static final int PLAYMODE_WINDOW = 1, PLAYMODE_FULLSCREEN = 2, PLAYMODE_FLOAT = 3;
    public static final int PLAYSTATE_PLAYING = 1, PLAYSTATE_PAUSE = 2;
    private OnSuperPlayerViewCallback callback;
    private SuperPlayerModel model;
    private int playMode = PLAYMODE_WINDOW;
    private int playState = PLAYSTATE_PAUSE;

    public OnlyPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setPlayerViewCallback(OnSuperPlayerViewCallback callback) { this.callback = callback; }

    public void playWithModel(SuperPlayerModel model) {
        this.model = model;
        playState = PLAYSTATE_PLAYING;
    }

    public int getPlayMode() { return playMode; }

    public void requestPlayMode(int mode) {
        if (mode == playMode || (mode == PLAYMODE_FLOAT && !SuperPlayerGlobalConfig.getInstance().enableFloatWindow)) return;
        int old = playMode;
        playMode = mode;
        if (callback == null) return;
        if (old == PLAYMODE_FULLSCREEN) callback.onStopFullScreenPlay();
        if (mode == PLAYMODE_FULLSCREEN) callback.onStartFullScreenPlay();
        else if (mode == PLAYMODE_FLOAT) callback.onStartFloatWindowPlay();
    }

    public int getPlayState() { return playState; }

    public void onResume() {
    }

    public void onPause() {
    }

    public void resetPlayer() {
        model = null;
        playState = PLAYSTATE_PAUSE;
        playMode = PLAYMODE_WINDOW;
    }

    public interface OnSuperPlayerViewCallback {
        void onStartFullScreenPlay();
        void onStopFullScreenPlay();
        void onStartFloatWindowPlay();
        void onClickFloatCloseBtn();
        void onClickSmallReturnBtn();
    }
}
