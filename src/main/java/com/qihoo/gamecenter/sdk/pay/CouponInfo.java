package com.qihoo.gamecenter.sdk.pay;

/**
 * 代金券：面值、使用限制、有效期、状态(using/future/soon)和可用游戏
 */
public class CouponInfo {
	private String balance;
	private String couponLimit;
	private String validBegin;
	private String validEnd;
	private String state;
	private String[] validApps;

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getCouponLimit() {
		return couponLimit;
	}

	public void setCouponLimit(String couponLimit) {
		this.couponLimit = couponLimit;
	}

	public String getValidBegin() {
		return validBegin;
	}

	public void setValidBegin(String validBegin) {
		this.validBegin = validBegin;
	}

	public String getValidEnd() {
		return validEnd;
	}

	public void setValidEnd(String validEnd) {
		this.validEnd = validEnd;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setValidApps(String[] validApps) {
		this.validApps = validApps;
	}
}
