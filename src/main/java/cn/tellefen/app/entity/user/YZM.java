/*
 * Holds the reply to a verification-code request: a single needsetpwd int flag.
 */
package cn.tellefen.app.entity.user;

/**
 * 发送验证码的返回
 */
public class YZM {

	private int needsetpwd; // 1 未设置登录密码

	public int getNeedsetpwd() {
		return needsetpwd;
	}
}
