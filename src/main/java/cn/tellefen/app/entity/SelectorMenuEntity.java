package cn.tellefen.app.entity;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * One tab of a selector menu: pid is the value sent to the server (status, type ...), text is the
 * tab title. The tabs have no icons.
 */
public class SelectorMenuEntity implements CustomTabEntity {

	private String pid;
	private String text;

	public SelectorMenuEntity(String pid, String text) {
		this.pid = pid;
		this.text = text;
	}

	public String getPid() {
		return pid;
	}

	public String getText() {
		return text;
	}

	@Override
	public String getTabTitle() {
		return text;
	}

	@Override
	public int getTabSelectedIcon() {
		return 0;
	}

	@Override
	public int getTabUnselectedIcon() {
		return 0;
	}
}
