package cn.tellefen.app.entity;

/**
 * An entry of the linked wheel picker's second level (city); the wheel shows its name.
 */
public class WheelTwo {

	private String name;

	public String getName() {
		return name;
	}
}
