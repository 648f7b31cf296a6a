// Stand-in for Umeng's UMShareAPI (share and third-party sign-in). The platforms' servers cannot be
// reached here: isInstall asks the package manager for the platform's app, and sign-in never
// signs in: getPlatformInfo reports onStart and then onCancel on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    /** The mark of the push and share builds that Umeng common 9.x works with (it looks for this field). */
    public static boolean isZyb = true;

    private static UMShareAPI sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private UMShareConfig mConfig = new UMShareConfig();
    private UMAuthListener mPendingAuth;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        try {
            activity.getPackageManager().getPackageInfo(platform.getPackageName(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void setShareConfig(UMShareConfig config) {
        mConfig = config;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        mPendingAuth = listener;
        listener.onStart(platform);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPendingAuth == listener) {
                    mPendingAuth = null;
                    listener.onCancel(platform, UMAuthListener.ACTION_GET_PROFILE);
                }
            }
        });
    }

    /** No platform screen is ever opened here, so there is no result to route. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Drops a sign-in still waiting for its answer, as the screen that asked is going away. */
    public void release() {
        mPendingAuth = null;
    }
}
