/*
 * Centred, non-cancellable consent dialog that shows the user-agreement and privacy-policy notice
 * and reports the user's choice to an OnSureListener. setParams builds a SpannableString from the
 * notice, colours the two bracketed document titles and makes each open its web page through an
 * ACTION_VIEW intent in a new task. Cancel shows a toast and calls onExit without dismissing.
 * Agree stores is_first_use as false in the application config, dismisses and calls onSure.
 */
package cn.tellefen.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.tellefen.app.R;
import cn.tellefen.app.application.MyApplication;

public class XieYiDialog extends Dialog{
    private Context context;

    private View view;
    private OnSureListener listener;

    public XieYiDialog(Context context,int themResId,OnSureListener listener) {
        super(context,themResId);
        this.context=context;
        this.listener=listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        view= LayoutInflater.from(context).inflate(R.layout.dialog_xieyi,null);
        setParams(view);
    }

    private void setParams(View view){
        final String str="欢迎你信任并使用晨光APP，在使用前请你务必审慎阅读、充分理解晨光APP的“用户服务协议”和“隐私协议”的各条款，包括但不限于：为了向你提供信息发布、信息浏览、内容分享等服务，我们需要手机你的设备信息、操作日志等个人信息，你可以再“设置”中查看、变更、删除个人信息并管理你的授权。\n你可阅读《用户服务协议》和《隐私政策》了解详细信息。如果你同意，请点击“同意”开始接受我们的服务。";
        // Span ranges come from indexOf on this same string, and 8 and 6 are the lengths of the
        // two bracketed titles, brackets included. The earlier mentions use curly quotes instead
        // of 《》, so indexOf lands on the titles in the second paragraph.
        Spannable spannableString=new SpannableString(str);
        // Highlight the two agreement titles and make them open the matching web pages
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorAccent)),str.indexOf("《用户服务协议》"),str.indexOf("《用户服务协议》")+8,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Both titles share the accent colour taken from resources.
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorAccent)),str.indexOf("《隐私政策》"),str.indexOf("《隐私政策》")+6,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Covers the same range as the colour span on the first title. The TextView gets
        // LinkMovementMethod below; without it, taps would not reach these ClickableSpans.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("https://wap.brand.example/index/serviceAgreements.html?app=1");
                intent.setData(content_url);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        },str.indexOf("《用户服务协议》"),str.indexOf("《用户服务协议》")+8,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Same as the span above, but it covers the second title and opens the privacy page.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("https://wap.brand.example/index/privacyAgreements.html?app=1");
                intent.setData(content_url);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        },str.indexOf("《隐私政策》"),str.indexOf("《隐私政策》")+6,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView)view.findViewById(R.id.txt_rules)).setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView)view.findViewById(R.id.txt_rules)).setText(spannableString);
        view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open after the toast; whether the app leaves is up to onExit.
                Toast.makeText(context,"需要同意后才可以继续使用哦！",Toast.LENGTH_LONG).show();
                listener.onExit();
            }
        });
        // The application context must be a MyApplication for the cast. The flag is written before
        // dismiss and onSure, so the consent is saved before the caller continues.
        view.findViewById(R.id.txt_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyApplication)context.getApplicationContext()).getConfig().setBoolean("is_first_use",false);
                dismiss();
                listener.onSure();
            }
        });
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int w = dm.widthPixels * 4 / 5;
        int h = dm.heightPixels * 4 / 5;
        // Four fifths of the screen width, for example 864 px on a 1080 px screen, with the height
        // wrapping the content.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Neither back nor an outside tap closes the dialog, so agree is the only path that
        // dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(view, params);
    }

    public interface OnSureListener{
        void onSure();
        void onExit();
    }
}
