// Stand-in for the Tencent IM login of the live-room module (com.car.txlive); no IM service can be had here, so a
// login with a user and a signature succeeds and nothing ever kicks the user out.
package com.car.txlive.roomutil.im;

import android.content.Context;
import android.text.TextUtils;

public class IMMessageMgr {
    private static final IMMessageMgr INSTANCE = new IMMessageMgr();

    public static IMMessageMgr getInstance(Context context) {
        return INSTANCE;
    }

    public void setOnKickOutListener(OnImKickOutListener listener) {
    }

    public void initialize(String userId, String userSig, int sdkAppId, Callback callback) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userSig)) callback.onError(-1, "no user or signature");
        else callback.onSuccess(userId);
    }

    public interface Callback {
        void onSuccess(Object... args);
        void onError(int code, String errInfo);
    }

    public interface OnImKickOutListener {
        void onKickOut();
        void onSigExpired();
    }
}
