// Stand-in for PictureSelector 2.x PictureSelectionModel: the builder behind openGallery(). The
// choices that shape the library's own grid screen (span count, preview, zoom, camera button, photo
// format and folder) are kept but have nothing to act on, since the system picker is used instead.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * forResult sends only the media type, maximum, mode and preselected list, so the minimum count is
 * never enforced here. The library, by contrast, will not let the user confirm a selection with
 * fewer items than that minimum.
 */
public class PictureSelectionModel {

    private final PictureSelector selector;
    private final int mimeType;
    private int maxSelectNum = 9;
    private int minSelectNum = 0;
    private int imageSpanCount = 4;
    private int selectionMode = PictureConfig.MULTIPLE;
    private boolean previewImage = true;
    private boolean enablePreviewAudio = true;
    private boolean isCamera = true;
    private String imageFormat = ".JPEG";
    private boolean zoomAnim = true;
    private String outputCameraPath = "";
    private boolean previewEggs = false;
    private List<LocalMedia> selectionMedia = new ArrayList<>();

    PictureSelectionModel(PictureSelector selector, int mimeType) {
        this.selector = selector;
        this.mimeType = mimeType;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        this.minSelectNum = minSelectNum;
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        this.imageSpanCount = imageSpanCount;
        return this;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel previewImage(boolean enable) {
        this.previewImage = enable;
        return this;
    }

    public PictureSelectionModel enablePreviewAudio(boolean enable) {
        this.enablePreviewAudio = enable;
        return this;
    }

    public PictureSelectionModel isCamera(boolean isCamera) {
        this.isCamera = isCamera;
        return this;
    }

    public PictureSelectionModel imageFormat(String suffix) {
        this.imageFormat = suffix;
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean zoomAnim) {
        this.zoomAnim = zoomAnim;
        return this;
    }

    public PictureSelectionModel setOutputCameraPath(String outputCameraPath) {
        this.outputCameraPath = outputCameraPath;
        return this;
    }

    public PictureSelectionModel selectionMedia(List<LocalMedia> selectionMedia) {
        this.selectionMedia = selectionMedia != null ? selectionMedia : new ArrayList<LocalMedia>();
        return this;
    }

    public PictureSelectionModel previewEggs(boolean previewEggs) {
        this.previewEggs = previewEggs;
        return this;
    }

    /** Opens the picker; the list comes back to the activity's onActivityResult with this code. */
    public void forResult(int requestCode) {
        Activity activity = selector.getActivity();
        Intent intent = new Intent(activity, PictureSelectorActivity.class);
        intent.putExtra(PictureSelectorActivity.EXTRA_MIME_TYPE, mimeType);
        intent.putExtra(PictureSelectorActivity.EXTRA_MAX, maxSelectNum);
        intent.putExtra(PictureSelectorActivity.EXTRA_MODE, selectionMode);
        intent.putExtra(PictureSelectorActivity.EXTRA_SELECTED, (Serializable) new ArrayList<>(selectionMedia));
        activity.startActivityForResult(intent, requestCode);
    }
}
