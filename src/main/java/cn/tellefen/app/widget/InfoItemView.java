package cn.tellefen.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tellefen.app.R;

/**
 * A form row: title on the left, value on the right, an optional arrow.
 * XML: app:infoitem_title, app:infoitem_value, app:infoitem_hint, app:infoitem_editable (the value
 * can be typed in; default false, then a tap anywhere goes to the row's click listener),
 * app:infoitem_arrow (default false), app:infoitem_input_type (text, number, phone).
 */
public class InfoItemView extends LinearLayout {

    private TextView mTitle;
    private EditText mValue;
    private ImageView mArrow;

    public InfoItemView(Context context) {
        this(context, null);
    }

    public InfoItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InfoItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.infoitem_height));
        if (getPaddingLeft() == 0 && getPaddingRight() == 0) {
            int p = (int) (15 * getResources().getDisplayMetrics().density);
            setPadding(p, getPaddingTop(), p, getPaddingBottom());
        }
        LayoutInflater.from(context).inflate(R.layout.widget_info_item, this, true);
        mTitle = (TextView) findViewById(R.id.infoitem_title);
        mValue = (EditText) findViewById(R.id.infoitem_value);
        mArrow = (ImageView) findViewById(R.id.infoitem_arrow);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.InfoItemView);
        mTitle.setText(a.getString(R.styleable.InfoItemView_infoitem_title));
        mValue.setText(a.getString(R.styleable.InfoItemView_infoitem_value));
        mValue.setHint(a.getString(R.styleable.InfoItemView_infoitem_hint));
        setEditable(a.getBoolean(R.styleable.InfoItemView_infoitem_editable, false));
        mArrow.setVisibility(a.getBoolean(R.styleable.InfoItemView_infoitem_arrow, false) ? View.VISIBLE : View.GONE);
        int inputType = a.getInt(R.styleable.InfoItemView_infoitem_input_type, InputType.TYPE_CLASS_TEXT);
        a.recycle();
        if (mValue.isEnabled()) {
            mValue.setInputType(inputType);
            mValue.setSingleLine(true);
        }
    }

    private void setEditable(boolean editable) {
        // a shown-only value takes no touches, so they reach the row
        mValue.setEnabled(editable);
        mValue.setFocusable(editable);
        mValue.setFocusableInTouchMode(editable);
        mValue.setClickable(editable);
        mValue.setLongClickable(editable);
        if (!editable) {
            mValue.setKeyListener(null);
        }
    }

    public void setValue(String value) {
        mValue.setText(value);
    }

    /** The value's text (what was set or typed). */
    public CharSequence getValue() {
        return mValue.getText();
    }
}
