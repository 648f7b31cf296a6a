// Stand-in for RxPermissions 0.10 (com.tbruyelle.rxpermissions2): request(...) emits one Boolean,
// true only when every permission asked for is granted to the app (ContextCompat), checked when
// the Observable is subscribed. There is no system dialog here: the host grants permissions.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.concurrent.Callable;

import io.reactivex.Observable;

public class RxPermissions {

    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (String permission : permissions) {
                    if (!isGranted(permission)) {
                        return false;
                    }
                }
                return true;
            }
        });
    }
}
