// Stand-in for the UnionPay plugin's payment screen: it takes the order (tn) and answers at once
// with pay_result "cancel", as a user who leaves without paying. Nothing is ever paid.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

    public static final String EXTRA_TN = "tn";
    public static final String EXTRA_MODE = "mode";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra("pay_result", "cancel");
        setResult(RESULT_CANCELED, result);
        finish();
    }
}
