package com.qihoo.gamecenter.sdk.pay.modules;

/**
 * 交易记录中的一笔订单，金额单位为分，时间单位为秒
 */
public class OrderInfo {
	private String id;
	private int status;
	private long createdTime;
	private int amount;
	private String statusText;
	private String payTypeName;
	private String productName;
	private int totalAmount;
	private int couponAmount;
	private int qcoinAmount;

	public void setId(String id) {
		this.id = id;
	}

	public String getOrderId() {
		return id;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setCreatedTime(long createdTime) {
		this.createdTime = createdTime;
	}

	public long getTime() {
		return createdTime;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	/** 单价：记录只有订单金额 */
	public int getUnitPrice() {
		return amount;
	}

	public int getCount() {
		return 1;
	}

	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}

	public String getDescription() {
		return statusText;
	}

	public void setPayTypeName(String payTypeName) {
		this.payTypeName = payTypeName;
	}

	public String getPayType() {
		return payTypeName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getTitle() {
		return productName;
	}

	public void setTotalAmount(int totalAmount) {
		this.totalAmount = totalAmount;
	}

	public int getTotalAmount() {
		return totalAmount;
	}

	public void setCouponAmount(int couponAmount) {
		this.couponAmount = couponAmount;
	}

	public int getVoucherAmount() {
		return couponAmount;
	}

	public void setQcoinAmount(int qcoinAmount) {
		this.qcoinAmount = qcoinAmount;
	}

	public int getCoinAmount() {
		return qcoinAmount;
	}
}
