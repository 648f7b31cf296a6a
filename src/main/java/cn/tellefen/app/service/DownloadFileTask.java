/*
 * Downloads a server file to a local path on a background thread and reports byte progress and the
 * outcome to a DownloadListener. doInBackground records any failure in error and returns 0, or
 * returns 1 once the whole body is copied. onPostExecute turns that code into onSuccess or
 * onFailure, so set the listener before execute.
 */
package cn.tellefen.app.service;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import cn.tellefen.app.utils.AppConfig;
import cn.tellefen.app.utils.FileHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadFileTask extends AsyncTask<URL, Integer, Integer> {

	public interface DownloadListener {
		void onProgress(int value, int max);

		void onSuccess(File file);

		void onFailure(Exception error);
	}

	private DownloadListener mListener;
	private Context mContext;
	private String mUrl;
	private String savePath;
	private Exception error;
	/**
	 * Holds the Content-Length of the response. HttpURLConnection gives -1 when the length is
	 * unknown, so onProgress may receive max -1.
	 */
	private int fileSize = -1;

	public DownloadFileTask(Context context, String url, String path) {
		mContext = context;
		mUrl = url;
		savePath = path;
	}

	public void setListener(DownloadListener listener) {
		mListener = listener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Integer doInBackground(URL... params) {
		int file_length = 0;
		if (TextUtils.isEmpty(mUrl)) {
			error = new Exception("url is empty");
			return 0;
		}
		if (TextUtils.isEmpty(savePath)) {
			error = new Exception("path is empty");
			return 0;
		}

		URL url = null;
		try {
			// The target comes from mUrl passed through AppConfig.serverUrl; the URL arguments
			// passed to execute are ignored.
			url = new URL(AppConfig.serverUrl(mUrl));
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
			error = e1;
			return 0;
		}
		HttpURLConnection http = null;
		InputStream is = null;
		OutputStream os = null;
		try {
			http = (HttpURLConnection) url.openConnection();
			http.connect();
			is = http.getInputStream();
			// 设置进度条的最大进度为文件的长度
			fileSize = http.getContentLength();
			// Reports 0 before any data arrives, so the listener gets fileSize before the first
			// chunk.
			publishProgress(0);
			os = new FileOutputStream(savePath);
			byte bytes[] = new byte[1024];
			int length = 0;
			// For example, a 2500-byte body read as 1024, 1024 and 452 bytes reports progress
			// 1024, 2048 and 2500.
			while ((length = is.read(bytes)) != -1) {
				os.write(bytes, 0, length);
				// 保存已经下载的大小
				file_length += length;
				publishProgress(file_length);
			}
			is.close();
			os.close();
			os.flush();
		} catch (IOException e) {
			e.printStackTrace();
			error = e;
			return 0;
		} finally {
			// Runs on success and failure alike, releasing both streams and the connection.
			FileHelper.close(is);
			FileHelper.close(os);
			if (http != null) {
				http.disconnect();
			}
		}
		return 1;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		if (result == 1) {
			mListener.onSuccess(new File(savePath));
		} else {
			mListener.onFailure(error);
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		if (mListener != null) {
			mListener.onProgress(values[0], fileSize);
		}
	}
}
