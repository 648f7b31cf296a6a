// Stand-in for PictureSelector 2.x PictureMimeType: the media kind passed to openGallery.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    public static int ofImage() {
        return PictureConfig.TYPE_IMAGE;
    }

    private PictureMimeType() {
    }
}
