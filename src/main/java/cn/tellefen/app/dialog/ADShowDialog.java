/*
 * Shows an advertisement image in a centred dialog. Tapping the image opens WapActivity with the
 * ad's url and title as extras and closes the dialog; the close button only closes it. onCreate
 * inflates the layout once, and setParams binds the current DialogAdData to that view. setNewData
 * rebinds the same view, so it needs onCreate to have run first, because view is null until then.
 */
package cn.tellefen.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.WapActivity;
import cn.tellefen.app.entity.DialogAdData;
import cn.tellefen.app.utils.ImageUtil;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.OvalImageView;

/**
 * 广告dialog
 */
public class ADShowDialog extends Dialog {
    private Context context;
    private View view;
    private ImageButton ibtn_close;
    private OvalImageView img_ad;
    private DialogAdData detail;

    public ADShowDialog(Context context, int themeResId, DialogAdData data) {
        super(context, themeResId);
        this.context = context;
        this.detail = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        view = LayoutInflater.from(context).inflate(R.layout.dialog_ad, null);
        setParams(view);
    }

    public void setNewData(DialogAdData data) {
        detail = data;
        setParams(view);
    }

    private void setParams(View view) {
        img_ad = (OvalImageView) view.findViewById(R.id.img_ad);
        ibtn_close = (ImageButton) view.findViewById(R.id.ibtn_close);
        // Loads the picture through Glide at the requested 400 by 500 size. detail must be
        // non-null here.
        ImageUtil.setImageByGlide(context, img_ad, detail.getPicture(), 400, 500);
        img_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, WapActivity.class).putExtra("url", detail.getUrl()).putExtra("title", detail.getTitle()));
                ADShowDialog.this.dismiss();
            }
        });
        ibtn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ADShowDialog.this.dismiss();
            }
        });
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The width is four fifths of the screen width, e.g. 1080 px gives 864. The height is the
        // full screen width plus ZUtil.dp2px(60), so it grows with screen width, not screen
        // height.
        int w = dm.widthPixels * 4 / 5;
        int h = dm.widthPixels + ZUtil.dp2px(60);
        ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(w, h);
        setContentView(view, p);
        // Outside touches are ignored, but the dialog stays cancelable, so the back key can still
        // close it.
        setCanceledOnTouchOutside(false);
    }
}
