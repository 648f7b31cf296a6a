package cn.tellefen.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;

import cn.tellefen.app.R;
import cn.tellefen.app.adapter.ImagePreviewAdapter;
import cn.tellefen.app.application.MyApplication;
import cn.tellefen.app.databinding.ActivityImagePreviewBinding;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Full-screen pager over a list of images. Callers use preview(), which stores its arguments in a
 * static controller keyed by a request code and puts only that code in the intent.
 */
public class ImageShowActivity extends BaseActivity {

    private static final String REQUEST_CODE_KEY = "request_code_key";

    public interface OnImageClickListener {
        void onImageClick(List<String> mImages, int currentPosition);
    }

    private static class PreviewController {
        /**
         * Holds each preview's images, start position and listener between preview() and the
         * activity. An entry is removed only in finish(int) or onDestroy, which keeps it while the
         * activity is only recreated (a rotation).
         */
        private static SparseArray<PreviewController> controllers = new SparseArray<>();
        private static int globalRequestCode = 100;

        private int requestCode;
        private List<String> mImages;
        private int position;

        private OnImageClickListener mListener;
    }

    private ImagePreviewAdapter mAdapter;
    private ActivityImagePreviewBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_image_preview);

        // A recreated activity (a rotation) sets its pager again from the kept controller.
        if (savedInstanceState == null || PreviewController.controllers.get(getIntent().getIntExtra(REQUEST_CODE_KEY, 0)) != null) {
            handleIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        final int requestCode = intent.getIntExtra(REQUEST_CODE_KEY, 0);
        final PreviewController previewController = PreviewController.controllers.get(requestCode);

        mAdapter = new ImagePreviewAdapter(this, previewController.mImages);
        mAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before finish, so it fires while the activity is still alive.
                // It gets the page now shown, not the opening position.
                if (previewController.mListener != null)
                    previewController.mListener.onImageClick(previewController.mImages, mBinding.vpImage.getCurrentItem());
                finish(requestCode);
            }
        });
        mBinding.vpImage.setAdapter(mAdapter);
        mBinding.vpImage.setCurrentItem(previewController.position);
        // The page listener is added only afterwards, so the first label is set here directly.
        changeText(previewController.position);
        mBinding.vpImage.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                changeText(position);
            }
        });
    }

    private void changeText(int position) {
        // Position is 0-based and the label 1-based, so position 2 of 5 images shows "3/5".
        mBinding.tvCount.setText((position + 1) + "/" + mAdapter.getCount());
    }

    private static PreviewController createDefaultController() {
        PreviewController controller = new PreviewController();
        // Codes stay between 100 and 2000, and the counter restarts at 100 once it passes 2000. A
        // code is never 0, and onDestroy relies on that.
        controller.requestCode = PreviewController.globalRequestCode++;
        if (controller.requestCode > 2000) {
            PreviewController.globalRequestCode = 100;
            controller.requestCode = PreviewController.globalRequestCode;
        }
        return controller;
    }

    public static void preview(List<String> imgs, int position, OnImageClickListener listener) {
        PreviewController controller = createDefaultController();
        controller.mImages = imgs;
        controller.position = position;
        controller.mListener = listener;
        PreviewController.controllers.put(controller.requestCode, controller);
        Intent intent = new Intent(MyApplication.instance, ImageShowActivity.class);
        // Starting an activity from the application context, not an Activity, requires NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(REQUEST_CODE_KEY, controller.requestCode);
        MyApplication.instance.startActivity(intent);
    }

    /**
     * Open a image preview activity, the image will be a shared element animating from the fromView
     * and back to the released View on actviity finished
     *
     * @param fromActivity the activity where image preview opened
     * @param fromView     the released view that the image is shared from
     * @param imgs         the images which can be swiped and locateed by position
     * @param position     the image position that user want to lookup.
     * @param listener     immediately callback on image click, before the activity end.
     */
    public static void preview(Activity fromActivity, View fromView, List<String> imgs, int position, OnImageClickListener listener) {
        PreviewController controller = createDefaultController();
        controller.mImages = imgs;
        controller.position = position;
        controller.mListener = listener;
        PreviewController.controllers.put(controller.requestCode, controller);
        Intent intent = new Intent(fromActivity, ImageShowActivity.class);
        // This name must match the one passed to makeSceneTransitionAnimation below.
        ViewCompat.setTransitionName(fromView, "imageDetailsTransition");
        intent.putExtra(REQUEST_CODE_KEY, controller.requestCode);
        ActivityCompat.startActivity(fromActivity, intent, ActivityOptionsCompat.makeSceneTransitionAnimation(fromActivity, fromView,
                "imageDetailsTransition").toBundle());
    }

    private void finish(int requestCode) {
        PreviewController.controllers.remove(requestCode);
        ActivityCompat.finishAfterTransition(this);
    }

    @Override
    protected void onDestroy() {
        // 0 is the default when the extra is absent. Real codes start at 100.
        int requestCode = getIntent().getIntExtra(REQUEST_CODE_KEY, 0);
        if (requestCode != 0 && !isChangingConfigurations())
            PreviewController.controllers.remove(requestCode);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking; keep it paired with the call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
