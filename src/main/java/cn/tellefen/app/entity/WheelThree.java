package cn.tellefen.app.entity;

/**
 * An entry of the linked wheel picker's third level (district); the wheel shows its name.
 */
public class WheelThree {

	private String name;

	public String getName() {
		return name;
	}
}
