/*
 * A full-screen countdown dialog over a blurred copy of the hosting Activity's window. onCreate
 * inflates dialog_time_five, and setParams sizes the window, sets up the blur and starts a
 * DelayAction with 5. Each tick writes 5 minus the count into txt_num. When the action stops, the
 * listener's onTimeEnd runs before the dialog dismisses itself. The countdown therefore begins
 * when the dialog is first shown. The context must be an Activity, and the listener must be
 * non-null because onStop calls it without a check.
 */
package cn.tellefen.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.utils.DelayAction;
import cn.tellefen.app.widget.BlurringView;

/**
 * 倒计时dialog
 */
public class FiveShowDialog extends Dialog {
    private Context context;
    private View view;
    private TextView txt_num;
    private BlurringView blurring_view;

    private OnTimeDownSetListener listener;

    public FiveShowDialog(Context context, int themeResId, OnTimeDownSetListener listener) {
        super(context, themeResId);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        view = LayoutInflater.from(context).inflate(R.layout.dialog_time_five, null);
        setParams(view);
    }

    private void setParams(View view) {
        // Runs inside onCreate, so it replaces the CENTER gravity set just before.
        final Window dialogWindow = getWindow();
        //设置背景的位置
        dialogWindow.setGravity(Gravity.BOTTOM);
        //消除边距
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        final WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //宽度
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        //填充内容

        txt_num = (TextView) view.findViewById(R.id.txt_num);
        blurring_view = (BlurringView) view.findViewById(R.id.blurring_view);
        // Blurs the hosting Activity's decor view. FiveNumDialog documents -1 as full height.
        blurring_view.setBlurredView(((Activity)context).getWindow().getDecorView(), -1);
        blurring_view.invalidate();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int w = dm.widthPixels * 3 / 5;
        int h = dm.heightPixels * 3 / 5;
        ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(w, h);
        setContentView(view);
        DelayAction delayAction = new DelayAction((Activity)context,5);
        delayAction.setOnTimeListener(new DelayAction.OnTimeListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onTime(int second) {
                // For example, a count of 4 shows 1.
                txt_num.setText(String.valueOf(5-second));
            }

            @Override
            public void onStop() {
                // The listener is called before dismiss, so it runs while the dialog is still on
                // screen.
                listener.onTimeEnd();
                FiveShowDialog.this.dismiss();
            }
        });
        delayAction.start();
        // Back and outside touches are ignored, so the countdown ending or an explicit dismiss is
        // the only way to close it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public interface OnTimeDownSetListener {
        void onTimeEnd();
    }
}
