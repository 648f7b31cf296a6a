/*
 * A bottom-anchored, full-width dialog that blurs a given background view and counts down in
 * R.id.txt_num, dismissing itself when the DelayAction stops. All setup, including starting the
 * countdown, happens in the constructor, so the timer runs from construction and not from show().
 * Back and outside touches cannot cancel the dialog. Callers learn of its end through
 * setOnDismiss, which returns this for chaining. Any exception during setup is only printed, which
 * can leave a dialog with no content.
 */
package cn.tellefen.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.utils.DelayAction;
import cn.tellefen.app.widget.BlurringView;

/**
 * 倒计时dialog
 */
public class FiveNumDialog extends Dialog {

    public FiveNumDialog setOnDismiss(DialogInterface.OnDismissListener dismissListener) {
        setOnDismissListener(dismissListener);
        return this;
    }

    public FiveNumDialog(Activity context, int resource) {
        // Blurs the Activity's whole decor view, since -1 means full height.
        this(context, context.getWindow().getDecorView(), -1, resource);
    }


    /**
     * @param blurredView 背景虚化的VIEW
     * @param vagueHeight 背景虚化的高度 -1 全屏
     * @param res 要展示的内容
     */
    public FiveNumDialog(Context context, View blurredView, int vagueHeight, int res) {
        super(context, R.style.circle_vague_dialog_style);
        try {
            final Window dialogWindow = getWindow();
            //设置背景的位置
            dialogWindow.setGravity(Gravity.BOTTOM);
            //消除边距
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            final WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            //宽度
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            //填充内容
            final View view = View.inflate(context, res, null);
            // The blurring view is found by its name at runtime, so the layout res must contain an
            // id called blurring_view. If it does not, the null view fails in setBlurredView and
            // lands in the catch below.
            final int bv = context.getResources().getIdentifier("blurring_view", "id", context.getPackageName());
            final BlurringView mBlurringView = (BlurringView) view.findViewById(bv);
            final TextView txt_num = (TextView)view.findViewById(R.id.txt_num);
            //设置模糊背景,并模糊化指定高度
            if (blurredView != null) {
                mBlurringView.setBlurredView(blurredView, vagueHeight);
                mBlurringView.invalidate();
            }
            // Measuring with 0, 0 (unspecified) yields the content's natural height. That height
            // becomes the window height only when a partial blur height is given; with -1 the
            // window stays WRAP_CONTENT.
            view.measure(0, 0);
            if (vagueHeight != -1)
                lp.height = view.getMeasuredHeight();
            dialogWindow.setAttributes(lp);
            if (vagueHeight != -1)
                dialogWindow.setWindowAnimations(R.style.DialogAnim_center);
            // Even this constructor casts context to Activity, so a plain Context ends up in the
            // catch.
            DelayAction delayAction = new DelayAction((Activity)context,5);
            delayAction.setOnTimeListener(new DelayAction.OnTimeListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onTime(int second) {
                    // Shows 5 minus the reported count, e.g. 2 displays 3.
                    txt_num.setText(String.valueOf(5-second));
                }

                @Override
                public void onStop() {
                    FiveNumDialog.this.dismiss();
                }
            });
            delayAction.start();
            setContentView(view);
            //不能通过Back返回
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
