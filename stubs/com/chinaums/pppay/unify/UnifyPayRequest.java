// Stand-in for Chinaums' unified pay request: the channel ("01" WeChat, "02" Alipay) and the
// pay parameters from the server.
package com.chinaums.pppay.unify;

public class UnifyPayRequest {
    public String payChannel;
    public String payData;
}
