/*
 * Centred dialog that shows a new app version's name and description, then downloads and launches
 * the install package on request. setParams reads the VersionNew passed to the constructor:
 * is_force equal to 1 hides the close button and blocks cancelling, and any other value lets the
 * close button dismiss. The positive button locks the dialog, shows the progress bar and starts
 * VersionManager.download. The download listener updates the bar, opens the downloaded file with
 * the package-archive MIME type on success, or shows an error toast and re-enables the button on
 * failure.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.entity.VersionNew;
import cn.tellefen.app.manager.VersionManager;
import cn.tellefen.app.service.DownloadFileTask;
import cn.tellefen.app.utils.UriCompat;
import cn.tellefen.app.utils.ZUtil;

import java.io.File;

public class UpdateDialog extends Dialog {
    private VersionNew version;
    private VersionManager manager;
    private TextView versionView, describeView;
    private ProgressBar progressBar;
    private View view;
    private ImageButton ibtn_close;
    private Context context;

    public UpdateDialog(Context context, VersionNew version, int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.version = version;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        view = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);
        setParams(view);
    }

    private void setParams(View view) {
        versionView = (TextView) view.findViewById(R.id.txt_version);
        describeView = (TextView) view.findViewById(R.id.txt_describe);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        ibtn_close = (ImageButton) view.findViewById(R.id.ibtn_close);
        manager = VersionManager.getInstance(getContext());
        // With no version there is nothing to show, so setParams returns before any text, listener
        // or content view is set.
        if (version == null) {
            dismiss();
            return;
        }
        // A forced update cannot be closed or cancelled
        if (version.getIs_force() == 1) {
            setCancelable(false);
            setCanceledOnTouchOutside(false);
            ibtn_close.setVisibility(View.GONE);
        } else {
            ibtn_close.setVisibility(View.VISIBLE);
            ibtn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        // Prefixed with V, so a ver_name of 2.1 is shown as V2.1.
        ZUtil.setTextOfTextView(versionView, "V" + version.getVer_name());
        ZUtil.setTextOfTextView(describeView, version.getVer_describe());
        view.findViewById(R.id.btn_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once a download starts, even an optional update can no longer be cancelled. The
                // button is disabled so a second tap cannot start a parallel download.
                setCancelable(false);
                setCanceledOnTouchOutside(false);
                view.findViewById(R.id.btn_positive).setEnabled(false);
                progressBar.setVisibility(View.VISIBLE);
                manager.download(new DownloadFileTask.DownloadListener() {
                    @Override
                    public void onProgress(int progress, int size) {
                        // The max is reset on every callback to the reported total, so the bar
                        // shows progress out of size; for example, 300 of 1200 fills a quarter.
                        progressBar.setMax(size);
                        progressBar.setProgress(progress);
                    }

                    @Override
                    public void onSuccess(File file) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The viewer is started in a new task, and the file is attached through
                        // UriCompat with the installer MIME type before the dialog closes.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        UriCompat.setIntentDataAndType(getContext(), intent, "application/vnd.android.package-archive", file, true);
                        getContext().startActivity(intent);
                        view.findViewById(R.id.btn_positive).setEnabled(true);
                        dismiss();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // The error toast uses the application context and appends the exception
                        // message. Re-enabling the button allows a retry, while the dialog stays
                        // non-cancellable.
                        DialogFactory.showToast(getContext().getApplicationContext(), "下载出错:" + e.getMessage());
                        view.findViewById(R.id.btn_positive).setEnabled(true);
                    }
                });
            }
        });

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Three quarters of the screen width and half its height; for example, a 1080x1920 screen
        // gives 810x960.
        int w = dm.widthPixels * 3 / 4;
        int h = dm.heightPixels * 1 / 2;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(w, h);
        setContentView(view, params);
    }

}
