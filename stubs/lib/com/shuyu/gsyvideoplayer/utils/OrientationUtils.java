// Stand-in for GSYVideoPlayer's orientation helper (com.shuyu.gsyvideoplayer): it turns the activity on request; there
// is no sensor listener to enable or release.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class OrientationUtils {
    private final Activity activity;
    private boolean enable = true;

    public OrientationUtils(Activity activity, StandardGSYVideoPlayer player) {
        this.activity = activity;
    }

    public boolean isEnable() { return enable; }

    public void setEnable(boolean enable) { this.enable = enable; }

    public void resolveByClick() {
        activity.setRequestedOrientation(isLandscape() ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public void backToProtVideo() {
        if (isLandscape()) activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void releaseListener() {
    }

    private boolean isLandscape() {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
