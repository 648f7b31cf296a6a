// Stand-in for Umeng share's platform enum, with each platform's app package and name.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm", "微信"),
    WEIXIN_CIRCLE("com.tencent.mm", "微信朋友圈"),
    QQ("com.tencent.mobileqq", "QQ"),
    QZONE("com.tencent.mobileqq", "QQ空间"),
    SINA("com.sina.weibo", "新浪微博");

    private final String packageName;
    private final String showWord;

    SHARE_MEDIA(String packageName, String showWord) {
        this.packageName = packageName;
        this.showWord = showWord;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getShowWord() {
        return showWord;
    }
}
