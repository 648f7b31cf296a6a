/*
 * Wraps a title, description, URL and thumbnail into a web link and opens the Umeng share panel
 * limited to the WEIXIN and WEIXIN_CIRCLE targets; the listener shows success, failure or cancel
 * as short toasts on the given activity and ignores the start event.
 */
package cn.tellefen.app.utils;

import android.app.Activity;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 友盟分享：打开分享面板（微信、朋友圈），分享带标题、描述和缩略图的链接
 */
public class UMengShareUtil {

	public static void doShareImage(final Activity activity, String title, String desc, String url, UMImage image) {
		UMWeb web = new UMWeb(url);
		web.setTitle(title);
		web.setDescription(desc);
		web.setThumb(image);
		new ShareAction(activity)
				.withMedia(web)
				.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
				.setCallback(new UMShareListener() {
					@Override
					public void onStart(SHARE_MEDIA platform) {
					}

					@Override
					public void onResult(SHARE_MEDIA platform) {
						Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onError(SHARE_MEDIA platform, Throwable t) {
						// The error message is appended after a colon only when there is one, so a
						// null throwable or message leaves the bare failure text.
						Toast.makeText(activity, "分享失败" + (t != null && t.getMessage() != null ? "：" + t.getMessage() : ""),
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {
						Toast.makeText(activity, "分享取消", Toast.LENGTH_SHORT).show();
					}
				})
				.open();
	}
}
