// Stand-in for PictureSelector 2.x's picker screen. It asks the system picker (ACTION_GET_CONTENT,
// images) for files, turns the answer into LocalMedia (content Uris are copied into the cache) and
// returns the list under PictureConfig.EXTRA_RESULT_MEDIA, as the library does. In multiple mode the
// files already selected stay in the list, up to the maximum.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * In this stub, any media type other than images makes the system picker offer every kind of file.
 * The library instead limits its grid to the type asked for, such as only video or only audio.
 */
public class PictureSelectorActivity extends Activity {

    static final String EXTRA_MIME_TYPE = "picture_mime_type";
    static final String EXTRA_MAX = "picture_max_select";
    static final String EXTRA_MODE = "picture_selection_mode";
    static final String EXTRA_SELECTED = "picture_selected";

    private static final int REQUEST_SYSTEM_PICKER = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            boolean images = getIntent().getIntExtra(EXTRA_MIME_TYPE, PictureConfig.TYPE_IMAGE) == PictureConfig.TYPE_IMAGE;
            pick.setType(images ? "image/*" : "*/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, isMultiple());
            startActivityForResult(pick, REQUEST_SYSTEM_PICKER);
        }
    }

    private boolean isMultiple() {
        return getIntent().getIntExtra(EXTRA_MODE, PictureConfig.MULTIPLE) == PictureConfig.MULTIPLE
                && getIntent().getIntExtra(EXTRA_MAX, 9) > 1;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SYSTEM_PICKER) {
            return;
        }
        List<Uri> uris = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        if (uris.isEmpty()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        int max = getIntent().getIntExtra(EXTRA_MAX, 9);
        ArrayList<LocalMedia> result = new ArrayList<>();
        List<String> paths = new ArrayList<>();
        if (isMultiple()) {
            List<LocalMedia> selected = (List<LocalMedia>) getIntent().getSerializableExtra(EXTRA_SELECTED);
            if (selected != null) {
                for (LocalMedia media : selected) {
                    if (result.size() < max && !paths.contains(media.getPath())) {
                        result.add(media);
                        paths.add(media.getPath());
                    }
                }
            }
        }
        for (Uri uri : uris) {
            String path = toFilePath(uri);
            if (path != null && result.size() < max && !paths.contains(path)) {
                result.add(new LocalMedia(path));
                paths.add(path);
            }
        }
        Intent out = new Intent();
        out.putExtra(PictureConfig.EXTRA_RESULT_MEDIA, (Serializable) result);
        setResult(RESULT_OK, out);
        finish();
    }

    /** A file Uri gives its path; any other is copied into the cache. Null when unreadable. */
    private String toFilePath(Uri uri) {
        if (uri == null) {
            return null;
        }
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        File dir = new File(getCacheDir(), "picture_selector");
        dir.mkdirs();
        String name = uri.getLastPathSegment() != null ? new File(uri.getLastPathSegment()).getName() : "image";
        File file = new File(dir, System.currentTimeMillis() + "_" + name);
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            file.delete();
            return null;
        }
    }
}
