// Stand-in for PictureSelector 2.x LocalMedia: one picked file. Serializable, because the app
// reads the result list with getSerializableExtra(PictureConfig.EXTRA_RESULT_MEDIA).
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {
    private static final long serialVersionUID = 1L;

    private String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
