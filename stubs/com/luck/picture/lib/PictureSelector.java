// Stand-in for PictureSelector 2.x (io.github.lucksiege:pictureselector), whose served build needs
// AndroidX. create(activity).openGallery(...)...forResult(code) opens PictureSelectorActivity, which
// asks the system picker for images and returns the picked files as LocalMedia.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    private final Activity mActivity;

    private PictureSelector(Activity activity) {
        mActivity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType);
    }

    /** The list PictureSelectorActivity put into its result; empty when there is none. */
    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = null;
        if (data != null) {
            result = (List<LocalMedia>) data.getSerializableExtra(PictureConfig.EXTRA_RESULT_MEDIA);
        }
        return result != null ? result : new ArrayList<LocalMedia>();
    }

    Activity getActivity() {
        return mActivity;
    }
}
