/*
 * Holds update info, read through getters only. ver_code is kept as text, so comparing it with an
 * installed version number needs parsing first.
 */
package cn.tellefen.app.entity;

/**
 * 新版本信息
 */
public class VersionNew {

	private String ver_code;
	private String ver_name;
	private String ver_describe;
	private String download_url;
	private int is_force; // 1 强制更新

	public String getVer_code() {
		return ver_code;
	}

	public String getVer_name() {
		return ver_name;
	}

	public String getVer_describe() {
		return ver_describe;
	}

	public String getDownload_url() {
		return download_url;
	}

	public int getIs_force() {
		return is_force;
	}
}
