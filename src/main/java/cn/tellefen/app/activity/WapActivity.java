/*
 * Shows a web page in a WebView with a back button and an optional share button, all configured
 * from the extras of the starting Intent. BaseActivity stores that Intent in fromIntent before
 * initView runs. Links open inside the same WebView, and the back key steps through its history
 * before leaving the screen. The WebView is destroyed together with the screen.
 */
package cn.tellefen.app.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.utils.UMengShareUtil;

import com.umeng.socialize.media.UMImage;

/**
 * 网页界面：显示 Intent 里 "url" 的网页，标题栏显示 "title"。
 * isShare 为 true 时标题栏有分享：分享此网页，标题 shareTitle、描述 share_Content、缩略图 sharePic_int。
 */
public class WapActivity extends BaseActivity implements View.OnClickListener {

    private WebView mWebView;
    private TextView txt_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wap);
        initView();
    }

    private void initView() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        txt_title = (TextView) findViewById(R.id.txt_title);
        // A missing title extra leaves the bar empty, since TextView treats null text as empty.
        txt_title.setText(fromIntent.getStringExtra("title"));

        mWebView = (WebView) findViewById(R.id.web_view);
        WebSettings settings = mWebView.getSettings();
        // JavaScript and DOM storage are switched on so scripted pages can run.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // 页面内的链接仍在本界面打开
        mWebView.setWebViewClient(new WebViewClient());
        String url = fromIntent.getStringExtra("url");
        // Without a url extra nothing is loaded and the WebView stays blank.
        if (url != null) {
            mWebView.loadUrl(url);
        }

        View share = findViewById(R.id.ibtn_share);
        // The button is hidden unless isShare is passed as true; a missing extra counts as false.
        share.setVisibility(fromIntent.getBooleanExtra("isShare", false) ? View.VISIBLE : View.GONE);
        share.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;
            case R.id.ibtn_share:
                // When no sharePic_int is given, the launcher icon is the thumbnail. The shared
                // link is the same url that was loaded.
                UMImage image = new UMImage(this, fromIntent.getIntExtra("sharePic_int", R.mipmap.ic_launcher));
                UMengShareUtil.doShareImage(this, fromIntent.getStringExtra("shareTitle"),
                        fromIntent.getStringExtra("share_Content"), fromIntent.getStringExtra("url"), image);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键先在网页内后退
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy so the WebView frees its resources together with the
        // screen.
        mWebView.destroy();
        super.onDestroy();
    }
}
