// Stand-in for the Baidu location SDK's LocationClient. The location is a device here: start()
// takes the host's last known location (android.location.LocationManager, the newest fix of any
// provider) and reports it to the listeners on the main thread, again every scan span while
// started. The SDK's network service also answers the fix's address; here that is the fix's
// extras "city" and "adcode" (given with isNeedAddress). Without a last known location nothing is
// reported.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    private final Runnable mLocateTask = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            BDLocation location = locate();
            if (location != null) {
                for (BDLocationListener listener : new ArrayList<>(mListeners)) {
                    listener.onReceiveLocation(location);
                }
            }
            if (mStarted && mOption.scanSpan >= 1000) {
                mHandler.postDelayed(this, mOption.scanSpan);
            } else {
                mStarted = false;
            }
        }
    };

    public LocationClient(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void start() {
        mStarted = true;
        mHandler.removeCallbacks(mLocateTask);
        mHandler.post(mLocateTask);
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mLocateTask);
    }

    private BDLocation locate() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getAllProviders()) {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (best == null || fix.getTime() > best.getTime())) {
                    best = fix;
                }
            }
        } catch (SecurityException e) {
            // no location permission: no fix
            return null;
        }
        if (best == null) {
            return null;
        }
        // the network location service's address for the fix, passed on by the host as extras
        String city = null;
        String adCode = null;
        if (mOption.isNeedAddress && best.getExtras() != null) {
            city = best.getExtras().getString("city");
            adCode = best.getExtras().getString("adcode");
        }
        int locType = LocationManager.GPS_PROVIDER.equals(best.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        return new BDLocation(locType, best.getLatitude(), best.getLongitude(), best.getAccuracy(),
                mOption.needDeviceDirect ? best.getBearing() : 0f, city, adCode);
    }
}
