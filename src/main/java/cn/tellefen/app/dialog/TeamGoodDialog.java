/*
 * Bottom-anchored dialog that builds a free-text note from typed input plus seven preset tags,
 * then hands the result to a listener. The constructor stores the listener. onCreate inflates the
 * layout, and setParams wires the close button, the tag views and the confirm button before
 * setting the content view. Tapping a tag appends its label to the text field. Confirming passes
 * the field's whole text to onGoodSubmit and then dismisses.
 */
package cn.tellefen.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.utils.ZUtil;

public class TeamGoodDialog extends Dialog {
    private Context context;
    private EditText edt_info;
    private TextView txt_sure;
    private ImageButton ibtn_close;
    private View view;
    private onGoodSubmitListener listener;
    /**
     * Seven tag view ids looked up in the inflated layout; each must exist there, since
     * findViewById returns null for a missing id and the click-listener call on it would throw.
     */
    private int[] ids={R.id.txt_good1,R.id.txt_good2,R.id.txt_good3,R.id.txt_good4,R.id.txt_good5,R.id.txt_good6,R.id.txt_good7};

    public TeamGoodDialog(Context context, int themeResId, onGoodSubmitListener listener) {
        super(context, themeResId);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        // Inflated with a null parent, so the root's size comes from the params passed to
        // setContentView at the end of setParams.
        view = LayoutInflater.from(context).inflate(R.layout.dialog_good, null);
        setParams(view);
    }

    private void setParams(View view) {
        ibtn_close = (ImageButton) view.findViewById(R.id.ibtn_close);
        edt_info = (EditText) view.findViewById(R.id.edt_info);
        txt_sure = (TextView) view.findViewById(R.id.txt_sure);
        ibtn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The dialog is the full screen width less ZUtil.dp2px(10), and its height wraps its
        // content.
        int w = dm.widthPixels - ZUtil.dp2px(10);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Each preset tag appends its text to the input, followed by a full-width semicolon
        for(int i=0;i<ids.length;i++){
            // Copied into a final local so each anonymous listener captures its own index rather
            // than the loop variable.
            final int j=i;
            view.findViewById(ids[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: with the field holding "A；" and a tag labelled "B", the new text is
                    // "A；B；".
                    String str=edt_info.getText().toString()+((TextView)view.findViewById(ids[j])).getText()+"；";
                    edt_info.setText(str);
                    // Moves the cursor to the end so typing continues after the appended tag.
                    edt_info.setSelection(str.length());
                }
            });
        }

        txt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the text as-is, possibly empty; the listener is called without a null
                // check, so the constructor must receive a non-null one.
                listener.onGoodSubmit(edt_info.getText().toString());
                dismiss();
            }
        });
        setCanceledOnTouchOutside(true);
        setContentView(view, params);
    }

    public interface onGoodSubmitListener {
        void onGoodSubmit(String info);
    }
}
