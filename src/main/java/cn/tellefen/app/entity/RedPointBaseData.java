/*
 * Holds the counts and flags behind the red dots on the mine page, read through getters only.
 */
package cn.tellefen.app.entity;

/**
 * 我的页红点数据
 */
public class RedPointBaseData {

	private int comment;
	private int renewal;
	private int elec; // 2 欠费
	private int hotwater; // 2 欠费

	public int getComment() {
		return comment;
	}

	public int getRenewal() {
		return renewal;
	}

	public int getElec() {
		return elec;
	}

	public int getHotwater() {
		return hotwater;
	}
}
