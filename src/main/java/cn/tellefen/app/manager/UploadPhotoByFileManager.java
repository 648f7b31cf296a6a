/*
 * Uploads a list of UploadPhoto one at a time through PictureService, starting each upload only
 * after the previous one has reported back. start marks every photo not yet uploaded as ready,
 * then uploadPhoto and nextPhoto call each other by index up to the last photo. Each run emits
 * onProgress once per photo and onFinish once at the end. Photos already uploaded, or with no
 * local path, are reported and skipped. A failure is recorded on the photo without stopping the
 * run, so calling start again retries only the failed ones.
 */
package cn.tellefen.app.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.tellefen.app.entity.picture.UploadPhoto;
import cn.tellefen.app.entity.picture.UploadPhotoResult;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.PictureService;

import java.util.ArrayList;
import java.util.List;

// 该manager用于上传用户选中的照片,上传成功返回url,上传失败可以重传
// 使用manager上传的思路：
// 1、新建manager对象
// 2、传入列表
// 3、设置监听器
// 4、开始上传
// 5、通过监听器的回调获取url,进行删除或替换，其他的manager不做处理
//
// 照片状态：1 准备上传，2 上传中，3 上传成功，4 上传失败
public class UploadPhotoByFileManager {

	/**
	 * The caller's list itself is kept, so the states, ids and urls written here show up in it.
	 */
	private List<UploadPhoto> photos;
	private Context mContext;
	private PictureService service;
	/**
	 * Index of the photo being handled. It is set to photos.size() at the end, which makes
	 * isFinished return true.
	 */
	private int position;
	private UploadListener listener;
	private boolean isCompress = false;

	public UploadPhotoByFileManager(Context context) {
		super();
		mContext = context;
		service = new PictureService(mContext);
	}

	public void setPhotos(List<UploadPhoto> photos) {
		if (photos != null) {
			this.photos = photos;
		} else {
			this.photos = new ArrayList<UploadPhoto>();
		}
	}

	public void setCompress(boolean isCompress) {
		this.isCompress = isCompress;
	}

	/**
	 * setPhotos must come first, since photos stays null until then. Photos in state 4 are put
	 * back to 1 here, which is how a second start retries them.
	 */
	public void start() {
		position = 0;
		if (photos.size() > 0) {
			for (UploadPhoto photo : photos) {
				if (photo.getState() != 3) {
					photo.setState(1);
				}
			}
			uploadPhoto(position);
		} else {
			if (listener != null) {
				listener.onFinish();
			}
		}
	}

	private void uploadPhoto(final int pos) {
		// Already uploaded: reports a result that carries only its stored picture url, then moves
		// on without sending a request.
		if (photos.get(pos).getState() == 3) {
			photos.get(pos).setState(3);
			if (listener != null) {
				UploadPhotoResult photoResult = new UploadPhotoResult();
				photoResult.setPicture(photos.get(pos).getPicture());
				listener.onProgress(photoResult, pos, photos.size());
			}
			nextPhoto();
		} else {
			// No local file: counted as done with state 3 and a null result, so it is never sent.
			if (TextUtils.isEmpty(photos.get(pos).getPhoto_path())) {
				photos.get(pos).setState(3);
				if (listener != null) {
					listener.onProgress(null, pos, photos.size());
				}
				nextPhoto();
			} else {
				photos.get(pos).setState(2);
				service.uploadPhoto(photos.get(pos),
						new HttpCallback<UploadPhotoResult>() {

							@Override
							public void success(
									UploadPhotoResult result) {
								photos.get(pos)
										.setState(
												3);
								// Clearing the path and setting state 3 means a later start skips
								// this photo.
								photos.get(pos).setPhoto_path("");
								photos.get(pos).setPicture_id(result.getId());
								photos.get(pos).setPicture(
										result.getUrl());
								if (listener != null) {
									listener.onProgress(result, pos,
											photos.size());
								}
								Log.i("devtag", "success: " + pos + "----url----" + result.getUrl());
								nextPhoto();
							}

							@Override
							public void error(Exception e) {
								e.printStackTrace();
								Log.i("devtag", "error: " + pos + "----e.message----" + e.getMessage());
								// Marked failed, but the run goes on; the listener sees a null
								// result for this index.
								photos.get(pos)
										.setState(
												4);
								if (listener != null) {
									listener.onProgress(null, pos,
											photos.size());
								}
								nextPhoto();
							}
						}, isCompress);
			}
		}
	}

	private void nextPhoto() {
		// With 3 photos, positions 0 and 1 advance and the run ends at 2. If photo 1 fails,
		// progress arrives for 0, then 1 with a null result, then 2, then onFinish.
		if (position < photos.size() - 1) {
			position++;
			uploadPhoto(position);
		} else {
			position = photos.size();
			if (listener != null) {
				listener.onFinish();
			}
		}
	}

	public boolean isFinished(){
		return position >= photos.size();
	}
	
	public void setUploadListener(UploadListener listener){
		this.listener = listener;
	}
	
	public interface UploadListener{
		void onProgress(UploadPhotoResult result, int current, int total);
		void onFinish();
	}
	
}
