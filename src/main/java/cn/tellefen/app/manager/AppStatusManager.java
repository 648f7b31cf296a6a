package cn.tellefen.app.manager;

/**
 * Remembers in this process whether the app went through SplashActivity. The status starts at -1
 * (a fresh process, e.g. restored after the system killed it) and SplashActivity sets 1 (normal
 * start) before opening MainActivity.
 */
public class AppStatusManager {

	private static AppStatusManager instance;

	private int appStatus = -1;

	private AppStatusManager() {
	}

	public static synchronized AppStatusManager getInstance() {
		if (instance == null) {
			instance = new AppStatusManager();
		}
		return instance;
	}

	public int getAppStatus() {
		return appStatus;
	}

	public void setAppStatus(int appStatus) {
		this.appStatus = appStatus;
	}
}
