package com.qihoo.gamecenter.sdk.pay;

import com.qihoo.gamecenter.sdk.pay.modules.OrderInfo;

/**
 * 支付记录列表中的一笔订单，可被选中展开
 */
public class PayRecord extends OrderInfo {
	private boolean selected;

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}
}
