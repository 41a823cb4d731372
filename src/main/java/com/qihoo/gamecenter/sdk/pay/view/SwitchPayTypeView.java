/*
 * Builds a dialog body for choosing a default pay type from three rows (types 1, 2 and 3), under a
 * title bar whose left icon toggles a drop-down menu of three actions and whose right icon closes
 * the dialog. init assembles the title bar and the rows, checks type 1, works out the popup
 * position once and creates the popup. curPayType and the three ImageCheckBox fields hold the
 * shared selection state, and updateCheckState keeps them in step. Tapping a row records the type,
 * reports an event and calls the close listener, while menu entries pass ids 1 to 3 to the
 * PayMenuListener. Both listeners must be set through their setters before the user taps, because
 * the click handlers call them without a null check.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.stat.EventTracker;
import com.qihoo.gamecenter.sdk.common.util.DisplayUtils;
import com.qihoo.gamecenter.sdk.pay.res.ImageLoader;

import java.util.HashMap;

/**
 * Centres its children with setGravity(CENTER), so the fixed-size contentLayout sits in the middle
 * of whatever space the host gives this view.
 */
public class SwitchPayTypeView extends LinearLayout{
	private Context context;
	private View quickPayItemView;//支付宝快捷支付条目
	private View.OnClickListener closeClickListener;//关闭按钮点击事件
	private PopupWindow popupWindow = null;
	private ImageCheckBox quickPayCheckBox;
	private ImageCheckBox alipayCheckBox;
	private ImageCheckBox weixinCheckBox;
	private LinearLayout contentLayout;//最外层布局
	private View manageItemView;
	/**
	 * Holds 1, 2 or 3 and starts at 1 to match init checking the type-1 box. setCurPayType accepts
	 * any int, but values outside 1 to 3 leave the checkboxes as they were.
	 */
	private int curPayType = 1;//当前的选中支付方式
	/**
	 * popupX and popupY are passed to showAtLocation with NO_GRAVITY as window coordinates. They
	 * are assigned only in init, from the screen size at construction.
	 */
	private int popupY = 0;
	private int popupX = 0;
	private PayMenuListener menuItemListener;//下拉菜单条目点击接口
	public interface PayMenuListener {
		public void onMenuItemSelected(int itemId);
	}
	public SwitchPayTypeView(Context context){
		super(context);
		// Everything is built eagerly in init, so listeners set after construction are read only
		// at click time.
		this.context = context;
		init();
	}
	/**
	 * 创建支付方式条目
	 */
	@SuppressLint("RtlHardcoded") 
	private View createPayTypeItem(int iconId, String payName, String payDesc,final int payType){
		// Stacks three children in one FrameLayout: the icon-and-text row, the checkbox pinned to
		// the right centre, and a 1dp divider along the bottom. The whole frame is the click
		// target.
		FrameLayout parent = new FrameLayout(context);
		LinearLayout linearLayout = new LinearLayout(context);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = DisplayUtils.dip2px(context, 15);
		layoutParams.bottomMargin = DisplayUtils.dip2px(context, 15);
		linearLayout.setLayoutParams(layoutParams);
		ImageView iconImageView = new ImageView(context);
		ImageLoader.getInstance(context).loadDrawable(iconImageView, iconId);
		android.widget.LinearLayout.LayoutParams imageParams2 = new android.widget.LinearLayout.LayoutParams(
				DisplayUtils.dip2px(context, 36), DisplayUtils.dip2px(context, 36));
		imageParams2.gravity = Gravity.CENTER_VERTICAL;
		iconImageView.setLayoutParams(imageParams2);
		linearLayout.addView(iconImageView);
		
		
		LinearLayout titleDescLayout = new LinearLayout(context);
		titleDescLayout.setOrientation(LinearLayout.VERTICAL);
		LayoutParams titleDescParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleDescParams.gravity = Gravity.CENTER_VERTICAL;
		titleDescParams.leftMargin = DisplayUtils.dip2px(context, 15);
		titleDescLayout.setLayoutParams(titleDescParams);
		
		TextView titleTextView = new TextView(context);
		titleTextView.setText(payName);
		titleTextView.setTextSize(15);
		titleTextView.setTextColor(0xff333333);
		LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		TextView descTextView = new TextView(context);
		descTextView.setText(payDesc);
		descTextView.setTextSize(12);
		descTextView.setTextColor(0xff888888);
		LayoutParams descParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		descTextView.setLayoutParams(descParams);
		titleDescLayout.addView(titleTextView,textParams);
		// An empty description, as for types 2 and 3 here, leaves out the second text line so the
		// title sits alone in the vertically centred column.
		if(!TextUtils.isEmpty(payDesc)){
			titleDescLayout.addView(descTextView);
		}
		linearLayout.addView(titleDescLayout);
		
		// Only types 1 to 3 store their checkbox in a field and get a click listener. Any other
		// value yields a row that does nothing when tapped.
		final ImageCheckBox checkBox =new ImageCheckBox(context);
		
		
		if(payType ==  1){
			this.quickPayCheckBox = checkBox;
			parent.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Each row handler reports the type, updates curPayType and the checkboxes,
					// then closes through closeClickListener with a null view, so that listener
					// must accept a null argument.
					reportPayType(1);
					quickPayCheckBox.setChecked(true);
					curPayType = 1;
					updateCheckState();
					closeClickListener.onClick(null);
				}
			});
		}else if(payType == 2){
			alipayCheckBox = checkBox;
			parent.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					reportPayType(2);
					curPayType = 2;
					updateCheckState();
					alipayCheckBox.setChecked(true);
					closeClickListener.onClick(null);
					
				}
			});
			
		}else if(payType == 3){
			weixinCheckBox = checkBox;
			parent.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					reportPayType(3);
					curPayType = 3;
					weixinCheckBox.setChecked(true);
					updateCheckState();
					closeClickListener.onClick(null);
				}
			});
		}
		
		// A fixed 20dp square keeps the checkbox the same size on every row.
		FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(DisplayUtils.dip2px(context, 20), DisplayUtils.dip2px(context, 20));
		imageParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
		checkBox.setLayoutParams(imageParams);
		
		parent.addView(linearLayout);
		parent.addView(checkBox);
		View bottomView = new View(context);
		bottomView.setBackgroundColor(0xffdddddd);
		FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(context, 1));
		bottomParams.gravity = Gravity.BOTTOM;
		bottomView.setLayoutParams(bottomParams);
		parent.addView(bottomView);
		return parent;
	}

	/**
	 * 创建下拉菜单条目
	 */
	private View createMenuItem(int iconId, String text,boolean isBottom) {
		// The icon and label sit side by side with 15dp padding. The result is wrapped in a
		// FrameLayout so the divider can overlay its bottom edge.
		LinearLayout layout = new LinearLayout(context);
		ImageView imageView = new ImageView(context);
		ImageLoader.getInstance(context).loadDrawable(imageView, iconId);
		LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(
				DisplayUtils.dip2px(context, 20), DisplayUtils.dip2px(context, 20));
		p2.gravity = Gravity.CENTER_VERTICAL;
		imageView.setLayoutParams(p2);
		layout.addView(imageView);
		int pix = DisplayUtils.dip2px(context, 15);
		layout.setPadding(pix, pix, pix, pix);
		TextView textView = new TextView(context);
		textView.setText(text);
		textView.setTextSize(15);
		textView.setTextColor(0xff333333);

		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		p.gravity = Gravity.CENTER_VERTICAL;
		p.leftMargin = DisplayUtils.dip2px(context, 8);
		textView.setLayoutParams(p);
		layout.addView(textView);
		
		FrameLayout parent = new FrameLayout(context);
		View view = new View(context);
		view.setBackgroundColor(0xffcccccc);
		FrameLayout.LayoutParams viewParams = new FrameLayout.LayoutParams(DisplayUtils.dip2px(context, 100), DisplayUtils.dip2px(context, 1));
		viewParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		view.setLayoutParams(viewParams);
		parent.addView(layout);
		// The last entry omits the 100dp centred divider, so no rule is drawn under the final
		// item.
		if(!isBottom){
			parent.addView(view);
		}
		return parent;
	}
	private void togglePopup(View view) {
		// init already creates popupWindow, so this lazy creation matters only if the field is
		// null.
		if (null == popupWindow) {
			initPopupWindow();
		}
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
			// The dialog body is greyed (0xffE1E1E1) while the menu is open and set back to
			// 0xffFAFAFA when it closes here.
			contentLayout.setBackgroundColor(0xffFAFAFA);
			
		} else {
			popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, popupX,
					popupY);
			contentLayout.setBackgroundColor(0xffE1E1E1);
		}

	}
	/**
	 * 初始化视图
	 */
	private void init(){
		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		// createPayTypeList must run before the setChecked calls below, because it is what assigns
		// the three checkbox fields. Moving it after them would throw a NullPointerException.
		contentLayout.addView(createTitleBar());
		contentLayout.addView(createPayTypeList());
		contentLayout.setBackgroundColor(0xffFAFAFA);
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		int dialogWidth = DisplayUtils.dip2px(context,320);
		int dialogHeight = DisplayUtils.dip2px(context, 320);
		LinearLayout.LayoutParams paramsForLayout = new LayoutParams(dialogWidth, dialogHeight);
		
		contentLayout.setLayoutParams(paramsForLayout);
		ImageLoader.getInstance(context).loadDrawable(contentLayout, -1073741699);
		this.addView(contentLayout);
		this.setGravity(Gravity.CENTER);
		// The initial state, with only type 1 checked, matches the default curPayType of 1.
		quickPayCheckBox.setChecked(true);
		alipayCheckBox.setChecked(false);
		weixinCheckBox.setChecked(false);
		// Centres the popup horizontally over the dialog. For example, on a 1080-pixel-wide screen
		// where dip2px gives 960 for 320dp, popupX = (1080 - 960) / 2 = 60.
		popupX = (screenWidth - dialogWidth)/2;
		int offsetY = getStatusBarHeight()
				+ DisplayUtils.dip2px(context, 35);
		// Places the popup at the dialog's top edge plus the status bar and 35dp. For example,
		// with a 1920-pixel-high screen, a 960-pixel dialog, a 72-pixel status bar and 105 pixels
		// for 35dp, popupY = 72 + 105 + (1920 - 960) / 2 = 657.
		this.popupY = offsetY + (screenHeight - DisplayUtils.dip2px(context, 320))/2;
		// Builds the popup and its menu items now, so manageItemView exists before a caller can
		// invoke hideManageItem.
		initPopupWindow();
		EventTracker.onEvent(context, "360sdk_pay_paytype_dialog_show");
	}
	/**
	 * 创建标题栏
	 */
	@SuppressLint("RtlHardcoded") 
	private View createTitleBar() {
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		FrameLayout rlTitle = new FrameLayout(context);

		// Loads three drawable ids, in the same way as the close icon below, giving the icon a
		// distinct look for one of its states.
		final ImageView menuImageView = new ImageView(context);
		ImageLoader.getInstance(context).loadStateDrawable(menuImageView,
				1073741928, 1073741929,
				1073741928);
		menuImageView.setContentDescription("菜单");
		FrameLayout.LayoutParams imageParams2 = new FrameLayout.LayoutParams(
				DisplayUtils.dip2px(context, 13), DisplayUtils.dip2px(context, 13));
		imageParams2.gravity = Gravity.CENTER_VERTICAL
				| Gravity.LEFT;
		menuImageView.setLayoutParams(imageParams2);
		rlTitle.addView(menuImageView);
		// The menu icon is also the anchor view for showAtLocation, which needs a view attached to
		// the window.
		menuImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				togglePopup(menuImageView);
				EventTracker.onEvent(context, "360sdk_pay_paytype_click_menu");
			}
		});
		FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.gravity = Gravity.CENTER;
		TextView title = new TextView(context);
		title.setText("选择默认支付方式");
		title.setTextSize(18);
		title.setTextColor(0xff333333);
		title.setLayoutParams(titleParams);
		rlTitle.addView(title);

		final ImageView closeImageView = new ImageView(context);
		ImageLoader.getInstance(context).loadStateDrawable(closeImageView,
				1073741925, 1073741926,
				1073741925);
		closeImageView.setContentDescription("关闭");
		
		FrameLayout.LayoutParams returnParams = new FrameLayout.LayoutParams(
				DisplayUtils.dip2px(context, 13), DisplayUtils.dip2px(context, 13));
		returnParams.gravity = Gravity.CENTER_VERTICAL
				| Gravity.RIGHT;
		closeImageView.setLayoutParams(returnParams);
		rlTitle.addView(closeImageView);
		closeImageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Unlike the row handlers, this passes the real clicked view. It then closes the
				// menu so it is not left open after the close request.
				closeClickListener.onClick(v);
				dismissPopup();
			}
		});

		LinearLayout.LayoutParams rls = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		int pix = DisplayUtils.dip2px(context, 15);
		rlTitle.setPadding(pix, pix, pix, pix);
		rlTitle.setLayoutParams(rls);
		linearLayout.addView(rlTitle);

		ImageView lineImageView = new ImageView(context);
		ImageLoader.getInstance(context).loadDrawable(lineImageView,
				1073741912);
		LinearLayout.LayoutParams newParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(context,1));
		newParams.leftMargin = newParams.rightMargin = DisplayUtils.dip2px(context,
				20);
		lineImageView.setLayoutParams(newParams);
		linearLayout.addView(lineImageView);
		return linearLayout;
	}
	/***
	 * 创建支付方式展示列表
	 */
	private View createPayTypeList(){
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		// Horizontal padding only, so the rows' own 15dp top and bottom margins set the vertical
		// spacing.
		LinearLayout.LayoutParams mainParams = new  LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		int pix = DisplayUtils.dip2px(context, 15);
		linearLayout.setPadding(pix, 0, pix, 0);
		linearLayout.setLayoutParams(mainParams);
		// The type-1 row is kept in a field so hideQuickPayItem can remove it later.
		quickPayItemView =createPayTypeItem(1073741938,
		        "支付宝快付", "开通小额免密支付,尽享快捷体验",
		        	1);
		linearLayout.addView(quickPayItemView);
		linearLayout.addView(createPayTypeItem(1073741937,
		        "支付宝支付", "", 2));
		linearLayout.addView(createPayTypeItem(1073741936,
		        "微信支付", "", 3));
		return linearLayout;
	}
	
	/**
	 * 更新状态
	 */
	private void updateCheckState() {
		com.qihoo.gamecenter.sdk.common.util.DebugLog.log("jw", "curstate:" + curPayType);
		// Checks exactly one box for the current type. Any other value leaves all three boxes
		// unchanged.
		if (curPayType == 1) {
			quickPayCheckBox.setChecked(true);
			alipayCheckBox.setChecked(false);
			weixinCheckBox.setChecked(false);
		} else if (curPayType == 2) {
			quickPayCheckBox.setChecked(false);
			alipayCheckBox.setChecked(true);
			weixinCheckBox.setChecked(false);
		} else if (curPayType == 3) {
			quickPayCheckBox.setChecked(false);
			alipayCheckBox.setChecked(false);
			weixinCheckBox.setChecked(true);
		}

	}
	
	/**
	 * 隐藏下拉菜单
	 */
	private void dismissPopup(){
		// Guarded so that it is safe to call when no menu has been created or shown, as the close
		// button does.
		if(popupWindow!=null && popupWindow.isShowing()){
			popupWindow.dismiss();
			contentLayout.setBackgroundColor(0xffFAFAFA);
		}
	}
	
	/**
	 * 初始化popupwindow
	 */
	private void initPopupWindow(){
		// Passing true as the last argument makes the popup focusable, so it takes key and touch
		// input while shown.
		popupWindow = new PopupWindow(createPopupContent(), LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, true);

		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		// A non-null background lets outside touches and the back key dismiss the popup on older
		// platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Dismissals by outside touch or back do not go through togglePopup or dismissPopup, so
		// the dialog colour is restored here as well.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener(){
			@Override
			public void onDismiss() {
				contentLayout.setBackgroundColor(0xffFAFAFA);
			}
		});
	}
	private View createPopupContent() {
		// The menu is fixed at 130dp wide and lists three entries from top to bottom.
		LinearLayout layout0 = new LinearLayout(context);
		layout0.setLayoutParams(new LayoutParams(DisplayUtils.dip2px(context, 130),
				LayoutParams.WRAP_CONTENT));
		layout0.setOrientation(LinearLayout.VERTICAL);
		ImageLoader.getInstance(context).loadDrawable(layout0, -1073741735);
		View layout1 = createMenuItem(1073741927,
				"支付宝管理",false);
		layout1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Each entry passes its fixed id (1, 2 or 3) to the listener, closes the menu and
				// then reports its own event.
				menuItemListener.onMenuItemSelected(1);
				dismissPopup();
				EventTracker.onEvent(context, "360sdk_pay_paytype_click_paymanage");
			}
		});
		
		// The management entry is kept so hideManageItem can remove it from the menu.
		manageItemView = layout1;
		View layout2 = createMenuItem(1073741932,
				"交易记录",false);
		layout2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				menuItemListener.onMenuItemSelected(2);
				dismissPopup();
				EventTracker.onEvent(context, "360sdk_pay_paytype_click_payinfo");
			}
		});
		View layout3 = createMenuItem(1073741934, "客服服务",true);
		layout3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				menuItemListener.onMenuItemSelected(3);
				dismissPopup();
				EventTracker.onEvent(context, "360sdk_pay_paytype_click_service");
			}
		});

		layout0.addView(layout1);
		layout0.addView(layout2);
		layout0.addView(layout3);
		return layout0;
	}

	public int getStatusBarHeight() {
		int result = 0;
		// getIdentifier returns 0 when the platform defines no such dimension, and the method then
		// returns 0.
		int resourceId = context.getResources().getIdentifier(
				"status_bar_height", "dimen", "android");
		if (resourceId > 0)
			result = context.getResources().getDimensionPixelSize(resourceId);
		
		return result;
	}

	public void reportPayType(int type){
		HashMap<String,String> map = new HashMap<String,String>();
		// The int is sent as its decimal string under the key "type". For example, 3 becomes "3".
		map.put("type",""+type);
		EventTracker.onEvent(context,"360sdk_pay_type",map);
	}
	public void hideQuickPayItem(){
		if(quickPayItemView!=null){
			// GONE removes the row from the layout so the remaining rows close up. curPayType and
			// the checkbox states are left as they were.
			quickPayItemView.setVisibility(View.GONE);
		}
	}
	
	public void hideManageItem(){
		if(manageItemView!= null){
			manageItemView.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取选中的支付方式
	 */
	public String getSelectedPayType(){
		// Checks the boxes in type order 1, 2, 3 and returns the code of the first checked one.
		if(quickPayCheckBox.getChecked()){
			return "ZFB_DAIKOU";
		}
		if(alipayCheckBox.getChecked()){
			return "zfb";
		}
		if(weixinCheckBox.getChecked()){
			return "MOBILE_WEIXIN";
		}
		// Returned only when no box is checked.
		return "";
	}
	
	/**
	 * 获取当前选中的支付方式
	 */
	public int getCurPayType(){
		return curPayType;
	}
	
	public void setCloseClickListener(OnClickListener listener){
		closeClickListener = listener;
	}

	public void setCurPayType(int type){
		// Updates the checkboxes right away. Unlike a row tap, it reports no event and calls no
		// listener.
		curPayType = type;
		updateCheckState();
	}
	
	public void setMenuItemClickListener(PayMenuListener listener){
		menuItemListener = listener;
	}
}
