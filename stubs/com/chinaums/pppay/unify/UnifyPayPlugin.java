// Stand-in for Chinaums' unified pay plugin (WeChat / Alipay through Chinaums): a billing service
// that cannot be reached here. Every request ends as cancelled by the user (code "1000"), reported
// to the listener on the main thread; nothing is ever paid.
package com.chinaums.pppay.unify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class UnifyPayPlugin {

    private static final String CODE_CANCEL = "1000";
    private static final String MSG_CANCEL = "用户取消支付";

    private static UnifyPayPlugin sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private UnifyPayListener mListener;

    public static synchronized UnifyPayPlugin getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UnifyPayPlugin();
        }
        return sInstance;
    }

    public void setListener(UnifyPayListener listener) {
        mListener = listener;
    }

    public void sendPayRequest(UnifyPayRequest request) {
        final UnifyPayListener listener = mListener;
        if (listener == null) {
            return;
        }
        final String info;
        try {
            info = new JSONObject().put("resultCode", CODE_CANCEL).put("resultMsg", MSG_CANCEL)
                    .put("payChannel", request.payChannel).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(CODE_CANCEL, info);
            }
        });
    }
}
