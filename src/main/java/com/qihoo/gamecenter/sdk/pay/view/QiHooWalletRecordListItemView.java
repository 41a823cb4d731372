package com.qihoo.gamecenter.sdk.pay.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.util.DisplayUtils;
import com.qihoo.gamecenter.sdk.pay.CouponInfo;

/**
 * 360钱包中的一张代金券：面值、使用限制、有效期和状态
 */
public class QiHooWalletRecordListItemView extends LinearLayout {
	private TextView balanceView;
	private TextView limitView;
	private TextView validView;

	public QiHooWalletRecordListItemView(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		int padding = DisplayUtils.dip2px(context, 15);
		setPadding(padding, padding, padding, padding);
		balanceView = new TextView(context);
		balanceView.setTextSize(18);
		addView(balanceView);
		limitView = new TextView(context);
		limitView.setTextSize(13);
		limitView.setTextColor(0xff666666);
		addView(limitView);
		validView = new TextView(context);
		validView.setTextSize(12);
		validView.setTextColor(0xff999999);
		addView(validView);
	}

	/** 可选择时只有当前可用的券显示为可用 */
	public void setData(CouponInfo coupon, boolean selectable) {
		balanceView.setText(coupon.getBalance() + "元代金券");
		limitView.setText(coupon.getCouponLimit());
		String state = "using".equals(coupon.getState()) ? "" : "future".equals(coupon.getState()) ? "（未生效）" : "（即将过期）";
		validView.setText("有效期：" + coupon.getValidBegin() + " 至 " + coupon.getValidEnd() + state);
		balanceView.setTextColor(!selectable || "using".equals(coupon.getState()) ? 0xffff6600 : 0xffcccccc);
	}
}
