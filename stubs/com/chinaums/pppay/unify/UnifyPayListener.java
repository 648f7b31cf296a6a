// Stand-in for Chinaums' unified pay result callback: resultCode "0000" is paid, others are not;
// resultInfo is JSON with resultCode and resultMsg.
package com.chinaums.pppay.unify;

public interface UnifyPayListener {
    void onResult(String resultCode, String resultInfo);
}
