/*
 * Two-way result callback: success carries the parsed value, error the exception.
 */
package cn.tellefen.app.http;

public interface HttpCallback<T> {
	public void success(T result);

	public void error(Exception e);
}
