/*
 * Builds and immediately shows an alert with a single text field, and returns the typed text
 * through OnEdtStrSetListener when the confirm button is tapped.
 */
package cn.tellefen.app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import cn.tellefen.app.R;

public class ReasonDialog {


    private MyAlertDialog dialog;

	public ReasonDialog(Context context, String title,String hint,final OnEdtStrSetListener listener) {

		View layout = LayoutInflater.from(context).inflate(R.layout.dialog_edit_reason, null);
		final EditText edt_beizhu = (EditText)layout.findViewById(R.id.edt_beizhu);
		edt_beizhu.setHint(hint);
        dialog = new MyAlertDialog(context).builder().setTitle(title)
                .setView(layout)
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	listener.onEditString(edt_beizhu.getText().toString());
            }
        });

        // Not cancelable, so the back key does not close it; the negative button's handler adds no
        // action of its own.
        dialog.setCancelable(false);
        dialog.show();
    }


    /**
     * Shows the same dialog again, and its text field keeps whatever was typed before.
     */
    public void show() {
        dialog.show();
    }
    
    public interface OnEdtStrSetListener {

        void onEditString(String string);
    }
}
