/*
 * Uploads one photo as a multipart POST and reports the parsed UploadPhotoResult or an Exception
 * through an HttpCallback. It calls AsyncHttpUtil.post directly instead of the inherited request.
 * The request carries a Base64 JSON payload of token, os and version, an RSA signature over that
 * payload, a Unix timestamp and the file, which can first be compressed into a folder on the SD
 * card. Checks run in order: photo path, file existence, context, then network. Each failing check
 * ends the call with callback.error, and a null callback is tolerated throughout.
 */
package cn.tellefen.app.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.tellefen.app.entity.BaseEntity;
import cn.tellefen.app.entity.picture.UploadPhoto;
import cn.tellefen.app.entity.picture.UploadPhotoResult;
import cn.tellefen.app.http.AsyncHttpUtil;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.utils.Base64Util;
import cn.tellefen.app.utils.Constant;
import cn.tellefen.app.utils.DateSerializer;
import cn.tellefen.app.utils.FileHelper;
import cn.tellefen.app.utils.GsonHelper;
import cn.tellefen.app.utils.NetworkUtil;
import cn.tellefen.app.utils.PicUtil;
import cn.tellefen.app.utils.RSASignature;
import cn.tellefen.app.utils.ZUtil;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

import org.apache.http.Header;

/**
 * 图片处理
 */

public class PictureService extends BasicService {

	public final static String TAG_PUBLICK_GET_OPTION = "public_get_option";
	public final static String TAG_CHANNEL_GET_OPTION = "channel_get_option";
	public final static String TAG_BUTLER_GET_DATA = "butler_get_data";
	
    public PictureService(Context context) {
        super(context);
    }

    public void uploadPhoto(UploadPhoto photo, HttpCallback<UploadPhotoResult> callback) {
    	uploadPhoto(photo, callback, false);
    }
    
    public void uploadPhoto(UploadPhoto photo, HttpCallback<UploadPhotoResult> callback, final boolean isCompress) {
        if (photo == null || TextUtils.isEmpty(photo.getPhoto_path())) {
            if (callback != null) {
                callback.error(new Exception("file not found"));
            }
            return;
        }

        HashMap<String, String> paramM = new HashMap<>();
        // token is sent only when Constant.getUserToken is non-empty; os and version are always
        // present.
        if (!ZUtil.isNullOrEmpty(Constant.getUserToken())) {
            paramM.put("token", Constant.getUserToken());
        }
        paramM.put("os", "android");
        paramM.put("version", Constant.VERSION);
        // Gson writes the HashMap in its iteration order, so key order inside the encoded JSON is
        // not fixed. The signature covers this exact string.
        String data = Base64Util.encode(new Gson().toJson(paramM));
        String timestamp = new DateSerializer().getUnixTime();
        // The signed text is data=<Base64>&timestamp=<time>, and the same two values are placed in
        // params, so what is signed matches what is sent.
        String sign = RSASignature.sign("data=" + data + "&timestamp=" + timestamp, Constant.RSA_PRIVATE);
        RequestParams params = new RequestParams();
        params.put("data", data);
        params.put("sign", sign);
        params.put("timestamp", timestamp);
        Log.i("xliang", "Pic_upload_params----> timestamp=" + timestamp);
        try {
            File file = new File(photo.getPhoto_path());
            // The compress folder is created when absent, even if isCompress is false.
            File savePath = new File(FileHelper.getSdcardPath() + "/Tellefen/photo/compress");
            if (!savePath.exists())
                savePath.mkdirs();
            if(isCompress) {
            	// The compressed copy keeps the source file name inside the compress folder. A
            	// null return falls through to the check below.
            	file = PicUtil.getimage(photo.getPhoto_path(), new File(savePath, file.getName()).getAbsolutePath(), 512, 512);
            }
            // Covers both a missing source file and a compression that returned null or produced
            // no file.
            if (file == null || !file.exists()) {
                if (callback != null) {
                    callback.error(new Exception("file not found"));
                }
                return;
            }
            params.put("file", file);
        } catch (FileNotFoundException e) {
            // If put still throws, the exception is only logged and the upload goes ahead with no
            // file part.
            e.printStackTrace();
        }

        if (mContext != null) {
            if (NetworkUtil.isConnected(mContext)) {
                // 30 * 1000 ms gives a 30-second timeout, set before each upload.
                AsyncHttpUtil.setTimeout(30 * 1000);
                Log.i("xliang", "Pic_upload_Before----> timestamp=" + timestamp);
                AsyncHttpUtil.post(mContext, "https://api.app.example/user/v2/upload/upload", params, new TextHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        if (callback != null) {
                            // Only the status code reaches the callback, as the message; the
                            // throwable and response body are dropped.
                            callback.error(new Exception(String.valueOf(statusCode)));
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        Log.i("xliang", "Pic_upload_responseString---->" + responseString);
                        if (callback != null) {
                            try {
                                BaseEntity<UploadPhotoResult> baseEntity = GsonHelper.getGson().fromJson(responseString, new TypeToken<BaseEntity<UploadPhotoResult>>() {
                                }.getType());
                                if (baseEntity != null) {
                                    // Code 1 is the only success, and reqdata goes to success. Any
                                    // other code sends the server message as the error.
                                    if (baseEntity.getCode() == 1) {
                                        callback.success(baseEntity.getReqdata());
                                        return;
                                    } else {
                                        callback.error(new Exception(baseEntity.getMessage()));
                                        return;
                                    }
                                }
                            } catch (JsonParseException e) {
                                callback.error(e);
                                return;
                            }
                            // Reached when fromJson returns null, as Gson does for an empty
                            // response body.
                            callback.error(new Exception("generic error"));
                        }
                    }
                });

            } else if (callback != null) {
                callback.error(new Exception("no network"));
            }
        } else if (callback != null) {
            callback.error(new Exception("context is null"));
        }
    }
}
