package cn.tellefen.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.tellefen.app.R;

/**
 * Stands in for a list while it loads, or when it is empty or failed: a spinner, or an image
 * and a text. A tap anywhere calls the listener set by setFullScreenListener (a retry).
 */
public class LoadStateView extends FrameLayout {

    private ProgressBar mProgress;
    private ImageView mImage;
    private TextView mText;
    private OnClickListener mFullScreenListener;

    public LoadStateView(Context context) {
        this(context, null);
    }

    public LoadStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.widget_load_state, this, true);
        mProgress = (ProgressBar) findViewById(R.id.loadstate_progress);
        mImage = (ImageView) findViewById(R.id.loadstate_image);
        mText = (TextView) findViewById(R.id.loadstate_text);
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFullScreenListener != null) {
                    mFullScreenListener.onClick(v);
                }
            }
        });
    }

    /** Spinner and the loading text; hides the image. */
    public void showLoadingView() {
        mProgress.setVisibility(View.VISIBLE);
        mImage.setVisibility(View.GONE);
        mText.setVisibility(View.VISIBLE);
        mText.setText(R.string.loadstate_loading);
    }

    /** Ends loading and shows the given image (an empty or failed state). */
    public void showCustomNullView(int resId) {
        mProgress.setVisibility(View.GONE);
        mText.setVisibility(View.GONE);
        mImage.setImageResource(resId);
        mImage.setVisibility(View.VISIBLE);
    }

    /** Ends loading and shows the given text. */
    public void showCustomNullTextView(String text) {
        mProgress.setVisibility(View.GONE);
        mText.setVisibility(View.VISIBLE);
        mText.setText(text);
    }

    /** Listener for a tap on the whole view, null for none. */
    public void setFullScreenListener(OnClickListener listener) {
        mFullScreenListener = listener;
    }
}
