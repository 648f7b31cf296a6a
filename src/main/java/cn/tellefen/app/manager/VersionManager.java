/*
 * Checks the server for a newer app build and downloads it. getInstance keeps one instance bound
 * to the application context. checkVersion fetches VersionNew, stores it in version and compares
 * its ver_code with the installed versionCode. All three download methods use the stored version,
 * so each needs a successful checkVersion first. downloadByBrowser opens the url with a VIEW
 * intent, downloadBySystem hands it to the system DownloadManager and saves the job id in shared
 * preferences, and download runs a DownloadFileTask to a file on external storage.
 */
package cn.tellefen.app.manager;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import cn.tellefen.app.R;
import cn.tellefen.app.entity.VersionNew;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.DownloadFileTask;
import cn.tellefen.app.service.MainService;

import java.io.File;

public class VersionManager {
	
	/**
	 * Created on the first getInstance call; later calls return it whatever context they pass.
	 */
	private static VersionManager versionManager = null;
	
	private Context mContext;
	private MainService mService = null;
	private VersionCallback mCallback = null;
	/**
	 * Set by the last successful checkVersion, whether or not that build was newer; null before
	 * then.
	 */
	private VersionNew version = null;

	public static final String SHARED_PREFERENCES_NAME = "updateManager";
	/**
	 * Preference key under which downloadBySystem saves the DownloadManager id of the enqueued
	 * apk.
	 */
	public static final String REFERNECE_ID = "refernece_id";

	private VersionManager(Context context){
		// Keeping the application context avoids holding an Activity for the life of the
		// singleton.
		mContext = context.getApplicationContext();
		mService = new MainService(mContext);
	}
	
	public static VersionManager getInstance(Context context){
		if (versionManager == null){
			versionManager = new VersionManager(context);
		}
		return versionManager;
	}
	
	public void checkVersion(final VersionCallback callback){
		mService.getVersionNew(new HttpCallback<VersionNew>() {
			
			@Override
			public void success(VersionNew result) {
				version = result;
				int code = getVersionCode();
				Log.i("devtag_version", "老版本---" + code);
				int codeNew = 0;
				try{
					// A missing or non-numeric ver_code leaves codeNew at 0, so any installed code
					// of 0 or more reports no new version.
					codeNew = Integer.valueOf(result.getVer_code());
				}catch(NumberFormatException e){}
				// Only a strictly greater server code counts: installed 12 against server 12 calls
				// onNoVersion, and 12 against 13 calls onNewVersion.
				if (code < codeNew){
					if (callback != null){
						callback.onNewVersion(result);
					}
				}else{
					if (callback != null){
						callback.onNoVersion();
					}
				}
			}
			
			@Override
			public void error(Exception e) {
				if (callback != null){
					callback.onFailure(e);
				}
			}
		});
	}
	
	public void downloadByBrowser(){
		if (version != null){
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(version.getDownload_url());
			intent.setData(content_url);
			// Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}
	}
	
	public void downloadBySystem(){
		if (version != null){
			DownloadManager dManager = (DownloadManager) mContext
					.getSystemService(Context.DOWNLOAD_SERVICE);
			Uri uri = Uri.parse(version.getDownload_url());
			DownloadManager.Request request = new DownloadManager.Request(uri);
			// Saves the file as tellefen.apk in the public "download" folder of external storage.
			request.setDestinationInExternalPublicDir(
					"download", "tellefen.apk");
			request.setTitle(mContext.getResources().getString(
					R.string.app_name));
			request.setDescription(String.format("新版本%s下载",
					version.getVer_name()));
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			request.setMimeType("application/vnd.android.package-archive");
			// 设置为可被媒体扫描器找到
			request.allowScanningByMediaScanner();
			// 设置为可见和可管理
			request.setVisibleInDownloadsUi(true);
			// enqueue returns the id used to look up this download later.
			long refernece = dManager.enqueue(request);
			// 把当前下载的ID保存起来
			SharedPreferences sPreferences = mContext
					.getSharedPreferences(SHARED_PREFERENCES_NAME, 0);
			// commit writes synchronously, and mode 0 keeps the preferences private to the app.
			sPreferences.edit().putLong(REFERNECE_ID, refernece).commit();
		}
	}
	
	public void download(DownloadFileTask.DownloadListener listener){
		if (version == null){
			if (listener != null){
				// Without a prior checkVersion, the listener gets a failure and no download
				// starts.
				listener.onFailure(new Exception("version is empty"));
			}
		}else{
			String savePath = new File(Environment.getExternalStorageDirectory(), "tellefen.apk").getAbsolutePath();
			DownloadFileTask task = new DownloadFileTask(mContext, version.getDownload_url(), savePath);
			task.setListener(listener);
			task.execute();
		}
	}
	
	public String getVersion() {
		String versionName = "";
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
			// Returns an empty string if the package lookup fails.
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	public int getVersionCode(){
		int versionCode = 0;
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
			// Falls back to 0 if the lookup fails, and checkVersion then compares that 0 against
			// the server code.
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	
	
	public interface VersionCallback{
		void onNewVersion(VersionNew version);
		void onNoVersion();
		void onFailure(Exception e);
	}
	

}
