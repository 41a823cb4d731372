package com.qihoo.gamecenter.sdk.pay.res;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 支付界面的图片：按资源码给出图片（这里是空白占位图），状态图和背景
 */
public class ImageLoader {
	private static ImageLoader sInstance;

	public static synchronized ImageLoader getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new ImageLoader();
		}
		return sInstance;
	}

	/** 资源码对应的图片，0表示没有 */
	private Drawable getDrawable(int code) {
		return code == 0 ? null : new ColorDrawable(Color.TRANSPARENT);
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
