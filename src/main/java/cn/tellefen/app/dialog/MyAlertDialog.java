/*
 * Builds a centred alert from the dialog_my_alert layout. builder() inflates it and hides every
 * part, and each setter reveals only the part it fills. The two show flags are shared between the
 * button setters and setLayout; show() calls setLayout so the buttons and their separator match
 * those flags just before display. Every setter uses views or the dialog that builder() creates.
 */
package cn.tellefen.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.tellefen.app.R;

/**
 * 居中的提示框：先 builder()，再设置标题、内容或自定义 View、按钮，最后 show()。
 * 点任一按钮先回调监听，再关闭对话框；一个按钮都没设时显示一个“确定”。
 */
public class MyAlertDialog {

    private Context context;
    private Dialog dialog;
    private TextView txt_title;
    private TextView txt_msg;
    private FrameLayout layout_view;
    private TextView btn_neg;
    private TextView btn_pos;
    private View line_btn;

    private boolean showPosBtn = false;
    private boolean showNegBtn = false;

    public MyAlertDialog(Context context) {
        this.context = context;
    }

    public MyAlertDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_my_alert, null);
        txt_title = (TextView) view.findViewById(R.id.txt_alert_title);
        txt_msg = (TextView) view.findViewById(R.id.txt_alert_msg);
        layout_view = (FrameLayout) view.findViewById(R.id.layout_alert_view);
        btn_neg = (TextView) view.findViewById(R.id.btn_alert_neg);
        btn_pos = (TextView) view.findViewById(R.id.btn_alert_pos);
        line_btn = view.findViewById(R.id.line_alert_btn);
        // All parts start hidden, so only what a setter fills appears; the separator line is
        // decided later in setLayout.
        txt_title.setVisibility(View.GONE);
        txt_msg.setVisibility(View.GONE);
        layout_view.setVisibility(View.GONE);
        btn_neg.setVisibility(View.GONE);
        btn_pos.setVisibility(View.GONE);
        line_btn.setVisibility(View.GONE);

        dialog = new Dialog(context, R.style.dialog_center);
        // 宽度为屏幕的 85%
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
        dialog.setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public MyAlertDialog setTitle(String title) {
        txt_title.setText(title);
        txt_title.setVisibility(View.VISIBLE);
        return this;
    }

    public MyAlertDialog setMsg(String msg) {
        txt_msg.setText(msg);
        txt_msg.setVisibility(View.VISIBLE);
        return this;
    }

    public MyAlertDialog setView(View view) {
        // Any earlier custom view is removed first, so repeated calls keep only the last one.
        layout_view.removeAllViews();
        layout_view.addView(view);
        layout_view.setVisibility(View.VISIBLE);
        return this;
    }

    public MyAlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public MyAlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        showPosBtn = true;
        btn_pos.setText(text);
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener makes the button just dismiss the dialog, which is how the
                // default button from setLayout behaves.
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    public MyAlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        showNegBtn = true;
        btn_neg.setText(text);
        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    private void setLayout() {
        // The default button is added through setPositiveButton, which also sets showPosBtn, so
        // the visibility lines below treat it like a caller's button.
        if (!showPosBtn && !showNegBtn) {
            setPositiveButton(context.getResources().getString(R.string.sure), null);
        }
        btn_pos.setVisibility(showPosBtn ? View.VISIBLE : View.GONE);
        btn_neg.setVisibility(showNegBtn ? View.VISIBLE : View.GONE);
        // The line is shown only between two visible buttons; with one button it stays hidden.
        line_btn.setVisibility(showPosBtn && showNegBtn ? View.VISIBLE : View.GONE);
    }

    public void show() {
        // setLayout runs on every show, so buttons added after an earlier show still get their
        // visibility set.
        setLayout();
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
