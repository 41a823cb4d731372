/*
 * Renders one order row of a payment-history list: a white header with title, time, payment
 * breakdown and an icon, above a grey detail panel with order id and description that starts
 * hidden. The constructor builds every child view once, and setData fills them from an OrderInfo;
 * it can run again on the same view for another order. Which row is expanded lives in the
 * adapter's shared payInfo field. A header tap toggles that field and calls notifyDataSetChanged,
 * and setData shows the detail panel only when the row's order id matches it.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.util.DisplayUtils;
import com.qihoo.gamecenter.sdk.pay.adapter.PayInfoAdapter;
import com.qihoo.gamecenter.sdk.pay.modules.OrderInfo;
import com.qihoo.gamecenter.sdk.pay.res.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PayInfoItemView extends FrameLayout {

	private PayInfoAdapter adapter;

	/**
	 * HTML templates for the payment line: %1$s is the pay type and the orange %2$s is the amount
	 * paid that way, in 元. The longer templates add orange 360币 and/or 代金券 (voucher) amounts as
	 * %3$s and %4$s.
	 */
	private String fmtPlain = "<font color='#4a4847'>%1$s</font><font color='#ff6600'>%2$s</font><font color='#4a4847'>元</font>";

	private String fmtCoin = "<font color='#4a4847'>%1$s</font><font color='#ff6600'>%2$s</font><font color='#4a4847'>元</font>,<font color='#4a4847'>360币支付</font><font color='#ff6600'>%3$s</font><font color='#4a4847'>元</font>";

	private String fmtVoucher = "<font color='#4a4847'>%1$s</font><font color='#ff6600'>%2$s</font><font color='#4a4847'>元</font>,<font color='#4a4847'>代金券支付</font><font color='#ff6600'>%3$s</font><font color='#4a4847'>元</font>";

	private String fmtCoinAndVoucher = "<font color='#4a4847'>%1$s</font><font color='#ff6600'>%2$s</font><font color='#4a4847'>元</font>,<font color='#4a4847'>360币支付</font><font color='#ff6600'>%3$s</font><font color='#4a4847'>元</font>,<font color='#4a4847'>代金券支付</font><font color='#ff6600'>%4$s</font><font color='#4a4847'>元</font>";

	/**
	 * Same text as fmtVoucher. setData uses it when the 360币 and voucher amounts together equal
	 * the total, so the first figure, total minus voucher, is then the 360币 amount.
	 */
	private String fmtVoucherCombined = "<font color='#4a4847'>%1$s</font><font color='#ff6600'>%2$s</font><font color='#4a4847'>元</font>,<font color='#4a4847'>代金券支付</font><font color='#ff6600'>%3$s</font><font color='#4a4847'>元</font>";

	private View rootLayout;
	private ImageView checkIcon;
	private TextView titleView;
	private TextView timeView;
	private TextView unitPriceView;
	private TextView amountView;
	private TextView countView;
	private TextView orderIdView;
	private TextView noteView;
	/**
	 * rootLayout is the header and detailLayout the grey panel. setData switches their background
	 * and visibility together to mark the expanded row.
	 */
	private View detailLayout;

	private Context context;
	/**
	 * The order last passed to setData. The header click listener compares it by reference with
	 * adapter.payInfo.
	 */
	private OrderInfo data;

	public PayInfoItemView(Context context, PayInfoAdapter adapter) {
		super(context);
		this.context = context;
		this.adapter = adapter;
		buildLayout();
	}

	/**
	 * Divides the amount by 100 and drops a trailing ".0" from the double's text. For example,
	 * 1200 gives "12.0", then "12"; 1250 stays "12.5"; 5 gives "0.05".
	 */
	private String formatPrice(int priceByFen) {
		String s = String.valueOf(priceByFen / 100.0);
		if (s.endsWith(".0")) {
			s = s.substring(0, s.indexOf("."));
		}
		return s;
	}

	@SuppressLint("SimpleDateFormat")
	private String formatTime(long verifyTime) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
		Date dateTime = new Date(Long.parseLong(verifyTime + "000"));
		return formatter.format(dateTime);
	}

	private void buildLayout() {
		// Stacks the header, the detail panel and a 1dp light-grey divider inset 15dp on the left.
		// buildHeader and buildDetail also assign the view fields that setData writes to, which is
		// why this runs in the constructor, before any setData.
		LinearLayout container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);

		View header = buildHeader();
		container.addView(header);
		View detail = buildDetail();
		container.addView(detail);

		View view = new View(context);
		view.setBackgroundColor(Color.LTGRAY);
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, DisplayUtils.dip2px(context, 1));
		lp1.leftMargin = DisplayUtils.dip2px(context, 15f);
		view.setLayoutParams(lp1);
		container.addView(view);

		this.addView(container);
	}

	private View buildDetail() {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		// A full-width 1dp rule at the top of the panel. Its 8dp bottom margin is set on the same
		// params object just after assignment, so it takes effect when the view is laid out.
		View view = new View(context);
		view.setBackgroundColor(Color.LTGRAY);
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, DisplayUtils.dip2px(context, 1));
		view.setLayoutParams(lp1);
		lp1.bottomMargin = DisplayUtils.dip2px(context, 8f);
		layout.addView(view);

		LinearLayout body = new LinearLayout(context);
		LinearLayout.LayoutParams bodyLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		body.setLayoutParams(bodyLP);
		body.setOrientation(LinearLayout.VERTICAL);

		orderIdView = new TextView(context);
		orderIdView.setTextSize(13);
		orderIdView.setTextColor(0xff999999);
		body.addView(orderIdView);

		noteView = new TextView(context);
		noteView.setTextSize(14);
		noteView.setTextColor(0xff999999);
		body.addView(noteView);

		layout.addView(body);

		int padding = DisplayUtils.dip2px(context, 15f);
		layout.setPadding(padding, DisplayUtils.dip2px(context, 8f), padding, padding);
		layout.setBackgroundColor(0xFFF8F8F8);
		detailLayout = layout;
		// Collapsed by default; only setData makes it visible, for the order matching
		// adapter.payInfo.
		detailLayout.setVisibility(View.GONE);

		return layout;
	}

	@SuppressLint("RtlHardcoded")
	private View buildHeader() {
		FrameLayout header = new FrameLayout(context);
		header.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		// Left column: title and time on one row, then the amount row. The right column is placed
		// top-right in the same FrameLayout and overlays that space.
		LinearLayout left = new LinearLayout(context);
		left.setOrientation(LinearLayout.VERTICAL);
		LinearLayout indexDateDesc = new LinearLayout(context);
		titleView = new TextView(context);
		titleView.setTextSize(16);
		titleView.setTextColor(0xff333333);
		timeView = new TextView(context);
		timeView.setTextSize(12);
		timeView.setTextColor(0xffa1a1a1);

		LinearLayout.LayoutParams ll1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		titleView.setLayoutParams(ll1);

		LinearLayout.LayoutParams ll2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		ll2.gravity = Gravity.CENTER_VERTICAL;
		ll2.leftMargin = DisplayUtils.dip2px(context, 15f);
		timeView.setLayoutParams(ll2);

		LinearLayout.LayoutParams ll4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		ll4.bottomMargin = DisplayUtils.dip2px(context, 8f);
		indexDateDesc.setLayoutParams(ll4);
		indexDateDesc.addView(titleView);
		indexDateDesc.addView(timeView);

		LinearLayout amountUnitPriceCount = new LinearLayout(context);
		unitPriceView = new TextView(context);
		unitPriceView.setTextSize(14);
		unitPriceView.setTextColor(0xff666666);
		// The unit-price and count views start GONE. setData fills their text but does not change
		// their visibility.
		unitPriceView.setVisibility(View.GONE);
		amountView = new TextView(context);
		amountView.setTextSize(14);
		amountView.setTextColor(0xff666666);
		countView = new TextView(context);
		countView.setVisibility(View.GONE);
		countView.setTextSize(14);
		countView.setTextColor(0xff666666);

		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp1.rightMargin = DisplayUtils.dip2px(context, 8f);
		unitPriceView.setLayoutParams(lp1);

		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp2.rightMargin = DisplayUtils.dip2px(context, 8f);
		amountView.setLayoutParams(lp2);
		amountUnitPriceCount.addView(amountView);
		amountUnitPriceCount.addView(unitPriceView);
		amountUnitPriceCount.addView(countView);
		// ll4, with its 8dp bottom margin, is the same params instance used for the title/time
		// row, so both left rows share one spacing.
		amountUnitPriceCount.setLayoutParams(ll4);

		left.addView(indexDateDesc);
		left.addView(amountUnitPriceCount);

		LinearLayout right = new LinearLayout(context);
		right.setOrientation(LinearLayout.VERTICAL);
		TextView stateDesc = new TextView(context);
		stateDesc.setText(adapter.isSuccessList() ? "成功" : "失败");
		stateDesc.setTextColor(0xff59b62a);
		stateDesc.setTextSize(16);
		stateDesc.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		checkIcon = new ImageView(context);
		// Starts with the same drawable id that setData uses for a collapsed row.
		ImageLoader.getInstance(context).loadDrawable(checkIcon, 1073741827);
		LinearLayout.LayoutParams ll5 = new LinearLayout.LayoutParams(DisplayUtils.dip2px(context, 14f), DisplayUtils.dip2px(context, 14f));
		ll5.gravity = Gravity.RIGHT;
		checkIcon.setLayoutParams(ll5);

		right.addView(checkIcon);

		FrameLayout.LayoutParams fll1 = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		fll1.gravity = Gravity.RIGHT | Gravity.TOP;
		right.setLayoutParams(fll1);
		// The toggle compares by reference, so it collapses only when adapter.payInfo is this
		// exact OrderInfo object, while setData matches rows by order id. notifyDataSetChanged
		// prompts the list to rebind its rows, and that rebinding is what redraws the new choice.
		header.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// toggle the expanded order: tapping the expanded one collapses it
				adapter.payInfo = adapter.payInfo == data ? null : data;

				if(adapter != null){
					adapter.notifyDataSetChanged();
				}
			}
		});
		header.addView(left);
		header.addView(right);

		int padding = DisplayUtils.dip2px(context, 15f);
		// The bottom padding is zero, so the amount row's 8dp margin is the only gap before the
		// detail panel or divider.
		header.setPadding(padding, padding, padding, 0);
		header.setBackgroundColor(0xffffffff);

		rootLayout = header;
		return header;
	}

	/**
	 * data must be non-null, because its getters are called straight away. The view fields must
	 * already exist, which the constructor guarantees.
	 */
	public void setData(OrderInfo data) {
		this.data = data;
		titleView.setText(data.getTitle());
		timeView.setText(formatTime(data.getTime()));
		unitPriceView.setText("单价：" + formatPrice(data.getUnitPrice()) + "元");

		// The branch picks a template from the coin and voucher amounts; amounts are in hundredths
		// and pass through formatPrice.
		if (data.getCoinAmount() > 0) {
			// 存在符券，既有代金券支付，又有360币支付
			if (data.getVoucherAmount() > 0) {

				// Example: total 1000 with voucher 300 and coin 700 sums to the total. The line
				// reads pay type 7元, 代金券支付 3元, with no separate 360币 part.
				if (data.getTotalAmount() == data.getVoucherAmount() + data.getCoinAmount()) {
					amountView.setText(Html.fromHtml(String.format(fmtVoucherCombined, data.getPayType(), formatPrice(data.getTotalAmount() - data.getVoucherAmount()), formatPrice(data.getVoucherAmount()))));
				} else {
					// Example: total 1000, coin 200 and voucher 300 give pay type 5元, 360币支付 2元,
					// 代金券支付 3元. The first figure is what the two others leave of the total.
					amountView.setText(Html.fromHtml(String.format(fmtCoinAndVoucher, data.getPayType(), formatPrice(data.getTotalAmount() - data.getVoucherAmount() - data.getCoinAmount()), formatPrice(data.getCoinAmount()), formatPrice(data.getVoucherAmount()))));
				}
			}
			// 没有实际的代币，只有360币支付
			else {
				// Example: total 1000 with coin 400 shows pay type 6元 and 360币支付 4元.
				amountView.setText(Html.fromHtml(String.format(fmtCoin, data.getPayType(), formatPrice(data.getTotalAmount() - data.getCoinAmount()), formatPrice(data.getCoinAmount()))));
			}
		}
		// 如果只有代金券支付
		else {
			// When the pay type is itself "代金券支付", the split is skipped and the plain template
			// shows the full total, e.g. 500 as 5元. getPayType must be non-null here.
			if (data.getVoucherAmount() > 0 && !data.getPayType().equals("代金券支付")) {
				amountView.setText(Html.fromHtml(String.format(fmtVoucher, data.getPayType(), formatPrice(data.getTotalAmount() - data.getVoucherAmount()), formatPrice(data.getVoucherAmount()))));
			} else {
				amountView.setText(Html.fromHtml(String.format(fmtPlain, data.getPayType(), formatPrice(data.getTotalAmount()))));
			}
		}

		countView.setText("数量：" + data.getCount() + " 张");
		orderIdView.setText("订单编号：" + data.getOrderId());
		noteView.setText("说明：" + data.getDescription());

		if (data != null) {
			// With no expanded order, the id compared against is empty. The match ignores case.
			String id = adapter.payInfo != null ? adapter.payInfo.getOrderId() : "";
			if (data.getOrderId().equalsIgnoreCase(id)) {
				detailLayout.setVisibility(View.VISIBLE);
				// An expanded row gets the alternate icon and the panel's F8F8F8 background, so
				// header and panel read as one block. The else branch restores all three, which
				// matters because setData can rebind this view to a different order.
				ImageLoader.getInstance(context).loadDrawable(checkIcon, 1073741830);
				rootLayout.setBackgroundColor(0xFFF8F8F8);
			} else {
				detailLayout.setVisibility(View.GONE);
				ImageLoader.getInstance(context).loadDrawable(checkIcon, 1073741827);
				rootLayout.setBackgroundColor(0xffffffff);
			}
		}
	}
}
