/*
 * Generic response wrapper: T is the payload type, which varies from call to call, and all three
 * fields are read-only.
 */
package cn.tellefen.app.entity;

/**
 * 接口返回的外层数据：code 为 1 表示成功，message 为提示，reqdata 为数据
 */
public class BaseEntity<T> {

	private int code;
	private String message;
	private T reqdata;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public T getReqdata() {
		return reqdata;
	}
}
