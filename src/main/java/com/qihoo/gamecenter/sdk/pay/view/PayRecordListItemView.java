package com.qihoo.gamecenter.sdk.pay.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.util.DisplayUtils;
import com.qihoo.gamecenter.sdk.pay.PayRecord;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 支付记录的一行：商品、金额，展开后显示订单编号和说明
 */
public class PayRecordListItemView extends LinearLayout {
	/** displayFlags中此位表示显示下单时间 */
	public static final long SHOW_TIME = 1L;

	private TextView titleView;
	private TextView amountView;
	private TextView detailView;

	public PayRecordListItemView(Context context, Intent intent) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		int padding = DisplayUtils.dip2px(context, 15);
		setPadding(padding, padding, padding, padding);
		titleView = new TextView(context);
		titleView.setTextSize(16);
		titleView.setTextColor(0xff333333);
		addView(titleView);
		amountView = new TextView(context);
		amountView.setTextSize(14);
		amountView.setTextColor(0xff666666);
		addView(amountView);
		detailView = new TextView(context);
		detailView.setTextSize(13);
		detailView.setTextColor(0xff999999);
		detailView.setVisibility(View.GONE);
		addView(detailView);
	}

	public void setData(PayRecord record, long displayFlags) {
		String title = record.getTitle();
		if ((displayFlags & SHOW_TIME) != 0) {
			title += "  " + new SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(new Date(record.getTime() * 1000L));
		}
		titleView.setText(title);
		setBackgroundColor(record.isSelected() ? 0xFFF8F8F8 : 0xFFFFFFFF);
		amountView.setText(record.getPayType() + " " + record.getTotalAmount() / 100.0 + "元");
	}

	public void expand(PayRecord record) {
		detailView.setText("订单编号：" + record.getOrderId() + "\n说明：" + record.getDescription());
		detailView.setVisibility(View.VISIBLE);
	}

	public void collapse() {
		detailView.setVisibility(View.GONE);
	}

	public boolean isExpanded() {
		return detailView.getVisibility() == View.VISIBLE;
	}
}
