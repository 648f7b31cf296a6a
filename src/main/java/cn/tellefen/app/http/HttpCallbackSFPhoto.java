/*
 * Same two-way callback shape, except failure arrives as a message string.
 */
package cn.tellefen.app.http;

public interface HttpCallbackSFPhoto<T> {
	public void success(T result);

	public void error(String e);
}
