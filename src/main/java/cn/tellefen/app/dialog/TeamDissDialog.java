/*
 * Bottom-anchored feedback dialog. Seven preset reason labels append their text to an input field,
 * and the sure button hands the field's text to onDissSubmitListener before dismissing. The close
 * button dismisses without calling the listener.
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
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.utils.ZUtil;

public class TeamDissDialog extends Dialog {

	private EditText edt_info;
	private ImageButton ibtn_close;
	private TextView txt_sure;
	private Context context;
	private int [] ids;
	private onDissSubmitListener listener;

	public TeamDissDialog(Context context, int theme, onDissSubmitListener listener) {
		super(context, theme);
		// Ids of the preset reason labels; each must exist in dialog_diss, because every one gets
		// a click listener.
		ids = new int []{R.id.txt_diss1,R.id.txt_diss2,R.id.txt_diss3,R.id.txt_diss4,R.id.txt_diss5,R.id.txt_diss6,R.id.txt_diss7};
		this.context = context;
		this.listener = listener;
	}

	private View view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		
		view = LayoutInflater.from(context).inflate(R.layout.dialog_diss, null);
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
		// Full screen width less 10dp; if dp2px scales by density, a 1080-pixel screen at 3x
		// density gives 1080 minus 30, that is 1050.
		int w = dm.widthPixels - ZUtil.dp2px(10);
		ViewGroup.LayoutParams params =  new ViewGroup.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);
		// each preset reason appends its text to the input
		for (int i = 0; i < ids.length; i++) {
			final int index=i;
			view.findViewById(ids[i]).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Taps accumulate: tapping labels A and then B gives "A；B；", with a full-width
					// semicolon closing each reason, and repeated taps add duplicates.
					String text = edt_info.getText().toString()+((TextView)view.findViewById(ids[index])).getText()+"；";
					edt_info.setText(text);
					// Moves the cursor to the end so further typing follows the appended reasons.
					edt_info.setSelection(text.length());
				}
			});
		}
		
		txt_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener gets the text as it is, including an empty string, before the
				// dialog closes.
				listener.onDissSubmit(edt_info.getText().toString());
				dismiss();
			}
		});
		setCanceledOnTouchOutside(true);
		setContentView(view, params);
	}
	
	public interface onDissSubmitListener {
		public void onDissSubmit(String info);
	}

}
