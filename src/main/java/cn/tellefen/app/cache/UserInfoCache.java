/*
 * Caches a single UserInfo in UserInfo.json under the app's external files directory, through the
 * parent's null-path constructor.
 */
package cn.tellefen.app.cache;

import android.content.Context;

import cn.tellefen.app.entity.user.UserInfo;

import com.google.gson.reflect.TypeToken;

/**
 * 上次登录用户信息缓存
 */
public class UserInfoCache extends ObjectCache<UserInfo> {

	public UserInfoCache(Context c) {
		super(c, null, "UserInfo.json", new TypeToken<UserInfo>(){}.getType());
	}

}
