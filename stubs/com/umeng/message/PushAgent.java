/*
 * Stand-in for Umeng's push SDK (com.umeng.message.PushAgent): push is a service that commands
 * the phone from outside and can't be had here. Registration and aliases are refused through
 * their callbacks, so the app runs on without push.
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    /** The mark of the push and share builds that Umeng common 9.x works with (it looks for this field). */
    public static boolean isZyb = true;

    private static PushAgent instance;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent();
        return instance;
    }

    public void register(IUmengRegisterCallback callback) {
        if (callback != null) callback.onFailure("-1", "no push service here");
    }

    public void addAlias(String alias, String type, UTrack.ICallBack callback) {
        if (callback != null) callback.onMessage(false, "no push service here");
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callback) {
        if (callback != null) callback.onMessage(false, "no push service here");
    }
}
