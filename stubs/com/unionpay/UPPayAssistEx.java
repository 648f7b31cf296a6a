// Stand-in for the UnionPay (云闪付) payment plugin: a billing service that cannot be reached here.
// startPay opens the plugin's screen (uppay.PayActivity), which answers "cancel" at once: the
// payment is never made. The result reaches the caller's onActivityResult in the "pay_result" extra.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {

    private static final int PLUGIN_VALID = 0;
    private static final int PLUGIN_NOT_FOUND = -1;

    /** Request code the plugin uses for its result. */
    private static final int REQUEST_CODE = 10;

    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        if (!(context instanceof Activity)) {
            return PLUGIN_NOT_FOUND;
        }
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra(PayActivity.EXTRA_TN, orderInfo);
        intent.putExtra(PayActivity.EXTRA_MODE, mode);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        return PLUGIN_VALID;
    }
}
