/*
 * Stand-in for Umeng's push SDK: the answer to an alias change (see PushAgent).
 */
package com.umeng.message;

public class UTrack {
    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
