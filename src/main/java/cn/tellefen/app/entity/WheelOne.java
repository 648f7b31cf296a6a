package cn.tellefen.app.entity;

/**
 * An entry of the linked wheel picker's first level (province); the wheel shows its name.
 */
public class WheelOne {

	private String name;

	public String getName() {
		return name;
	}
}
