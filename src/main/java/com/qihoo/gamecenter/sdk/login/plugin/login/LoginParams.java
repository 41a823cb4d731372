package com.qihoo.gamecenter.sdk.login.plugin.login;

/**
 * 登录参数。登录类型：2 帐号密码，3 token，4 QT，5 短信验证码
 */
public class LoginParams {
	private static String sFlag;

	private int loginType;
	private String token;
	private String qt;
	private String account;
	private String password;
	private String phone;
	private boolean silent;

	/** 登录来源标记，"1"表示注册后立即登录 */
	public static void setFlag(String flag) {
		sFlag = flag;
	}

	public static String getFlag() {
		return sFlag;
	}

	public int getLoginType() {
		return loginType;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public String getToken() {
		return token;
	}

	public String getQt() {
		return qt;
	}

	public void setQt(String qt) {
		this.qt = qt;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	/** 已经过摘要的密码 */
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPhone() {
		return phone;
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}
}
