package com.qihoo.gamecenter.sdk.pay.res;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calderia.Seertheeyeofuniverse.egame.R;

/**
 * 支付界面的图片：按资源码给出图片（这里是纯色占位图），状态图和背景
 */
public class ImageLoader {
	private static ImageLoader sInstance;

	/** 资源码和它的图片 */
	private static final int[][] IMAGES = {
			{ 1073741874, R.drawable.pay_back_normal }, { 1073741875, R.drawable.pay_back_pressed },
			{ 1073742026, R.drawable.pay_record_empty },
			{ 1073741827, R.drawable.pay_state_off }, { 1073741830, R.drawable.pay_state_on },
			{ 1073741923, R.drawable.pay_channel_arrow_normal }, { 1073741924, R.drawable.pay_channel_arrow_pressed },
			{ 1073741933, R.drawable.pay_state_on }, { 1073741935, R.drawable.pay_state_off },
			{ 1073741938, R.drawable.pay_type_quick }, { 1073741937, R.drawable.pay_type_alipay },
			{ 1073741936, R.drawable.pay_type_weixin },
			{ 1073741928, R.drawable.pay_menu_normal }, { 1073741929, R.drawable.pay_menu_pressed },
			{ 1073741925, R.drawable.pay_close_normal }, { 1073741926, R.drawable.pay_close_pressed },
			{ 1073741912, R.drawable.pay_title_line },
			{ -1073741699, R.drawable.pay_dialog_bg }, { -1073741735, R.drawable.pay_menu_bg },
			{ 1073741927, R.drawable.pay_manage }, { 1073741932, R.drawable.pay_records },
			{ 1073741934, R.drawable.pay_service } };

	private final Resources resources;

	private ImageLoader(Context context) {
		resources = context.getResources();
	}

	public static synchronized ImageLoader getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new ImageLoader(context.getApplicationContext());
		}
		return sInstance;
	}

	/** 资源码对应的图片，0或没有图片的资源码返回null */
	private Drawable getDrawable(int code) {
		for (int[] image : IMAGES) {
			if (image[0] == code) {
				return resources.getDrawable(image[1]);
			}
		}
		return null;
	}

	/** url是资源码时显示该图片，其他地址这里没有图片可取 */
	public void loadImage(ImageView view, String url) {
		int code = 0;
		if (!TextUtils.isEmpty(url) && TextUtils.isDigitsOnly(url.replace("-", ""))) {
			code = Integer.parseInt(url);
		}
		view.setImageDrawable(getDrawable(code));
	}

	/** ImageView设图片，其他View设背景 */
	public void loadDrawable(View view, int code) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(getDrawable(code));
		} else {
			view.setBackgroundDrawable(getDrawable(code));
		}
	}

	public void loadStateDrawable(ImageView view, int normal, int pressed, int other) {
		setImageSelector(view, normal, pressed, other);
	}

	public void setImageSelector(ImageView view, int normal, int pressed, int other) {
		view.setImageDrawable(buildSelector(getDrawable(normal), getDrawable(pressed), getDrawable(other)));
	}

	public void setBackgroundSelector(View view, Drawable normal, Drawable pressed, Drawable other) {
		view.setBackgroundDrawable(buildSelector(normal, pressed, other));
	}

	public void setCompoundDrawables(TextView view, int left, int top, int right, int bottom) {
		view.setCompoundDrawablesWithIntrinsicBounds(getDrawable(left), getDrawable(top), getDrawable(right), getDrawable(bottom));
	}

	/** 按下时pressed，选中或获得焦点时other，其余normal */
	private Drawable buildSelector(Drawable normal, Drawable pressed, Drawable other) {
		StateListDrawable selector = new StateListDrawable();
		if (pressed != null) {
			selector.addState(new int[] { android.R.attr.state_pressed }, pressed);
		}
		if (other != null) {
			selector.addState(new int[] { android.R.attr.state_selected }, other);
		}
		if (normal != null) {
			selector.addState(new int[0], normal);
		}
		return selector;
	}
}
