package com.qihoo.gamecenter.sdk.pay.model;

/**
 * 一种支付方式的充值说明
 */
public class PayChannel {
	private String code;
	private String name;
	private String explain;

	public PayChannel(String code, String name, String explain) {
		this.code = code;
		this.name = name;
		this.explain = explain;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getExplain() {
		return explain;
	}
}
