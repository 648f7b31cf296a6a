/*
 * Keeps the logged-in user for the app. Login calls UserService with a name and password, either
 * passed in or read from the app config by autoLogin. On success it stores the UserInfo in memory
 * and in UserInfoCache, sets Constant.isLogin, and registers Umeng analytics sign-in and a push
 * alias. It also writes config flags and posts an EventType.LOGIN event on EventBus. The getters
 * fill mUserInfo from the cache when it is null. exit undoes the stored state and posts the same
 * event type.
 */
package cn.tellefen.app.manager;

import android.text.TextUtils;

import cn.tellefen.app.application.MyApplication;
import cn.tellefen.app.cache.UserInfoCache;
import cn.tellefen.app.entity.user.UserInfo;
import cn.tellefen.app.event.BaseEvent;
import cn.tellefen.app.event.EventType;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.UserService;
import cn.tellefen.app.utils.Constant;
import cn.tellefen.app.utils.UMengPushUtil;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class LoginManager {
    private MyApplication mApp;
    /**
     * In-memory user, loaded on demand from mCache by the getters and cleared by exit.
     */
    private UserInfo mUserInfo;
    private UserService mUserService;
    private UserInfoCache mCache;

    public LoginManager(MyApplication app) {
        mApp = app;
        mCache = new UserInfoCache(app);
    }

    public void autoLogin(final HttpCallback<UserInfo> callback) {
        // Uses the credentials kept in the app config; if either is empty, doLogin reports "input
        // error" without calling the network.
        final String name = mApp.getConfig().getString("name");
        final String pass = mApp.getConfig().getString("pass");

        this.doLogin(name, pass, callback);
    }

    public void login(final String name, final String pass, final HttpCallback<UserInfo> callback) {
        this.doLogin(name, pass, callback);
    }

    private void doLogin(final String name, final String pass, final HttpCallback<UserInfo> callback) {
        // UserService is created on the first login and reused after that.
        if (mUserService == null) {
            mUserService = new UserService(mApp);
        }
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(pass)) {
            mUserService.login(name, pass, new HttpCallback<UserInfo>() {
                @Override
                public void success(UserInfo result) {
                    // A reply counts as a login only if it is non-null with a non-empty user id;
                    // anything else is reported as "userinfo error".
                    if (result != null && !TextUtils.isEmpty(result.getUser_id())) {
                        if (callback != null) {
                            // The caller's callback runs before mUserInfo, the cache and the
                            // config are updated, so code inside it still sees the previous login
                            // state.
                            callback.success(result);
                        }
                        mUserInfo = result;
                        mCache.set(mUserInfo);
                        Constant.isLogin = true;
                        MobclickAgent.onProfileSignIn(mUserInfo.getToken());
                        // getInfo() is dereferenced here, so a reply without info data throws
                        // inside this callback.
                        UMengPushUtil.addAlias(mUserInfo.getInfo().getMobile(), "MOBILE");
                        // Stores the name and login time and turns auto_login on.
                        mApp.getConfig().setString("name", name);
                        mApp.getConfig().setString("login_time", Long.toString(System.currentTimeMillis()));
                        mApp.getConfig().setBoolean("auto_login", true);
                        BaseEvent event = new BaseEvent();
                        event.what = EventType.LOGIN;
                        EventBus.getDefault().post(event);
                    } else {
                        if (callback != null) {
                            callback.error(new Exception("userinfo error"));
                        }
                    }
                }

                @Override
                public void error(Exception e) {
                    if (callback != null) {
                        callback.error(e);
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.error(new Exception("input error"));
            }
        }
    }

    public UserInfo getUserInfo() {
        if (mUserInfo == null) {
            mUserInfo = mCache.getObject();
        }
        return mUserInfo;
    }

    public String getUserId() {
        if (mUserInfo == null) {
            mUserInfo = mCache.getObject();
        }
        // Returns an empty string, never null, when neither memory nor the cache holds a user.
        return mUserInfo != null ? mUserInfo.getUser_id() : new String();
    }

    public String getUserToken() {
        if (mUserInfo == null) {
            mUserInfo = mCache.getObject();
        }
        return mUserInfo != null ? mUserInfo.getToken() : new String();
    }

    /**
     * Stores a user obtained elsewhere without a network call. userinfo and its getInfo() must not
     * be null, since both are dereferenced. Unlike a login, it does not write name or login_time.
     */
    public void setUserInfo(UserInfo userinfo) {
        this.mUserInfo = userinfo;
        Constant.isLogin = true;
        mCache.set(userinfo);
        MobclickAgent.onProfileSignIn(mUserInfo.getToken());
        UMengPushUtil.addAlias(mUserInfo.getInfo().getMobile(), "MOBILE");

        mApp.getConfig().setBoolean("auto_login", true);
        BaseEvent event = new BaseEvent();
        event.what = EventType.LOGIN;
        EventBus.getDefault().post(event);
    }

    public boolean isLogin() {
        if (mUserInfo == null) {
            mUserInfo = mCache.getObject();
        }

        boolean loggedIn;
        // A user counts as logged in only if it has a non-empty token.
        if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.getToken())) {
            Constant.isLogin = true;
            loggedIn = true;
        } else {
            Constant.isLogin = false;
            // A failed check calls exit, which clears the cache and config and posts a LOGIN event
            // each time.
            this.exit();
            loggedIn = false;
        }

        return loggedIn;
    }

    public void exit() {
        MobclickAgent.onProfileSignOff();
        // The push alias is removed only when Constant holds user info with its info data.
        if (Constant.getUserInfo() != null && Constant.getUserInfo().getInfo() != null) {
            UMengPushUtil.removeAlias(Constant.getUserInfo().getInfo().getMobile(), "MOBILE");
        }
        Constant.isLogin = false;
        mCache.delete();
        // Wipes the stored credentials and disables auto_login, so a later autoLogin reports
        // "input error".
        mApp.getConfig().setString("name", "");
        mApp.getConfig().setString("pass", "");
        mApp.getConfig().setString("login_time", "0");
        mApp.getConfig().setBoolean("auto_login", false);
        mUserInfo = null;
        BaseEvent event = new BaseEvent();
        // Logout posts the same event type as login; subscribers must check the login state
        // themselves.
        event.what = EventType.LOGIN;
        EventBus.getDefault().post(event);
    }
}
