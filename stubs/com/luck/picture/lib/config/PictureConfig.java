// Stand-in for PictureSelector 2.x PictureConfig: the constants the app uses, same values.
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int TYPE_IMAGE = 1;

    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;

    public static final int CHOOSE_REQUEST = 188;

    public static final String EXTRA_RESULT_MEDIA = "extra_result_media";

    private PictureConfig() {
    }
}
