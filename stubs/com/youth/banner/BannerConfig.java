// Stand-in for Banner 1.4's BannerConfig: the indicator style the app uses.
package com.youth.banner;

public class BannerConfig {
    public static final int CIRCLE_INDICATOR = 1;
}
