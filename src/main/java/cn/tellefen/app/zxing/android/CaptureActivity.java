/*
 * Stand-in: the camera is a device, so this scanner takes its frame from a picked picture
 * instead: an image chosen through the system picker (ACTION_GET_CONTENT image/*). The picture is
 * decoded with zxing core.
 */
package cn.tellefen.app.zxing.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.utils.ZUtil;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫一扫：识别到的内容以 codedContent 带回（RESULT_OK），调用方据此打开扫码购订单。
 */
public class CaptureActivity extends BaseActivity implements View.OnClickListener {

    /** 扫描结果的 extra 名（调用方读取） */
    public static final String RESULT_CODED_CONTENT = "codedContent";

    /**
     * Matches the picker result in onActivityResult.
     */
    private static final int REQUEST_PICK_IMAGE = 1;
    /** 图片较大时缩小到边长不超过此值再识别 */
    private static final int MAX_SIDE = 1600;

    /**
     * Shows the picked picture, also when no code is found in it.
     */
    private ImageView img_frame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);

        img_frame = (ImageView) findViewById(R.id.img_frame);
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        findViewById(R.id.txt_pick).setOnClickListener(this);

        // A null bundle means first creation, so recreation, e.g. after rotation, does not open
        // the picker again.
        if (savedInstanceState == null) {
            // 相当于打开摄像头：一进来就去选图
            pickImage();
        }
    }

    private void pickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without a URI does nothing, and the screen stays open for
        // txt_pick.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            decodeFrame(loadBitmap(data.getData()));
        }
    }

    /**
     * 识别一帧：有结果就带回并关闭，没有就提示（可再选一张）
     */
    private void decodeFrame(Bitmap bitmap) {
        // loadBitmap returns null when the image cannot be opened or decoded.
        if (bitmap == null) {
            showToast(getResources().getString(R.string.tip_scan_read_fail));
            return;
        }
        img_frame.setImageBitmap(bitmap);
        String text = decode(bitmap);
        // decode returns null when no code is found.
        if (ZUtil.isNullOrEmpty(text)) {
            showToast(getResources().getString(R.string.tip_scan_none));
            return;
        }
        Intent result = new Intent();
        result.putExtra(RESULT_CODED_CONTENT, text);
        gobackWithResult(RESULT_OK, result);
    }

    private String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel: a 1600×1200 bitmap needs 1,920,000 ints, about 7.7 MB.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER trades speed for a more thorough search; CHARACTER_SET tells zxing to read
        // text as UTF-8 where the format allows.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    /**
     * 读图（content:// 或 file://），大图按 2 的倍数缩小；读不到为 null
     */
    private Bitmap loadBitmap(Uri uri) {
        // Makes two passes over the URI: the first reads only the dimensions, the second decodes
        // at the chosen sample size, and the stream is reopened because the first pass consumed
        // it.
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Bounds only: decodeStream returns no bitmap here but fills outWidth and outHeight.
            opts.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            try {
                BitmapFactory.decodeStream(in, null, opts);
            } finally {
                in.close();
            }
            int sample = 1;
            // Doubles the sample until both sides fit MAX_SIDE; e.g. 4000×3000 is 4000 wide at 1
            // and 2000 at 2, then 1000×750 at 4, so the sample is 4. Unreadable bounds report -1
            // and leave the sample at 1.
            while (opts.outWidth / sample > MAX_SIDE || opts.outHeight / sample > MAX_SIDE) {
                sample *= 2;
            }
            opts = new BitmapFactory.Options();
            opts.inSampleSize = sample;
            in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            try {
                return BitmapFactory.decodeStream(in, null, opts);
            } finally {
                in.close();
            }
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;
            case R.id.txt_pick:
                pickImage();
                break;
            default:
                break;
        }
    }
}
