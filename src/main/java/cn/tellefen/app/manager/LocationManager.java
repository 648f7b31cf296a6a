/*
 * Wraps one Baidu LocationClient set up for a single high-accuracy bd09ll fix with address and
 * device direction. start() begins a request; the registered listener stops the client on every
 * reply, keeps only GPS, network or offline fixes, and writes a kept fix to both this instance and
 * the static Constant.Location before posting the event.
 */
package cn.tellefen.app.manager;

import android.content.Context;

import cn.tellefen.app.event.BaseEvent;
import cn.tellefen.app.event.EventType;
import cn.tellefen.app.utils.Constant;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import de.greenrobot.event.EventBus;

/**
 * 定位：每次start()定位一次，成功的结果存入Constant.Location并发出EventType.LOCATION事件（失败的不存不发），
 * getBDLocation()返回最近一次成功的结果。
 */
public class LocationManager {

	private LocationClient mLocationClient;
	private BDLocation mBDLocation;

	public LocationManager(Context context) {
		mLocationClient = new LocationClient(context);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 高精度
		option.setCoorType("bd09ll");// 百度经纬度坐标系，和地图一致
		option.setScanSpan(0);// 只定位一次
		option.setIsNeedAddress(true);// 需要城市和区划代码
		option.setNeedDeviceDirect(true);// 需要设备方向
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Stopping first means a failed reply also ends the request, so another fix needs
				// another start().
				mLocationClient.stop();
				int locType = location.getLocType();
				// Any other type returns before touching stored state, so getBDLocation keeps the
				// previous success.
				if (locType != BDLocation.TypeGpsLocation && locType != BDLocation.TypeNetWorkLocation
						&& locType != BDLocation.TypeOffLineLocation) {
					return;
				}
				mBDLocation = location;
				// Written before the post, so subscribers receiving LOCATION on this thread can
				// already read Constant.Location.
				Constant.Location = location;
				BaseEvent event = new BaseEvent();
				event.what = EventType.LOCATION;
				EventBus.getDefault().post(event);
			}
		});
	}

	public void start() {
		mLocationClient.start();
	}

	/**
	 * Null until the first successful fix.
	 */
	public BDLocation getBDLocation() {
		return mBDLocation;
	}
}
