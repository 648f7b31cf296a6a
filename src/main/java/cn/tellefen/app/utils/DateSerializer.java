package cn.tellefen.app.utils;

/**
 * getUnixTime 给出当前 Unix 时间
 */
public class DateSerializer {

	/**
	 * 当前时间，秒
	 */
	public String getUnixTime() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}
}
