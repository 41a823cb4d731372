package com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.suspend.model.entity.MenuItemEntity;

import java.util.List;

import org.json.JSONObject;

/**
 * 悬浮球展开的菜单，每项点击后在SDK界面里打开
 */
public class FloatMenu extends LinearLayout {

	public static class MenuItem {
		public String key;
		public String iconUrl;
		public int icon;
		public MenuItemEntity entity;
		public String text;
		public int type;
	}

	private final Activity activity;

	public FloatMenu(Activity activity) {
		super(activity);
		this.activity = activity;
		setOrientation(VERTICAL);
	}

	public void setItems(List<MenuItem> items) {
		removeAllViews();
		for (final MenuItem item : items) {
			TextView view = new TextView(activity);
			view.setText(item.text);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					open(item.entity);
				}
			});
			addView(view);
		}
	}

	private void open(MenuItemEntity entity) {
		try {
			JSONObject json = new JSONObject();
			json.put("screen_orientation",
					activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
			json.put("params", TextUtils.isEmpty(entity.getExtra()) ? "" : new JSONObject(entity.getExtra()));
			Intent intent = new Intent();
			intent.setClassName(activity, entity.getActivityName());
			intent.putExtra("params", json.toString());
			intent.putExtra("pkg_name", entity.getPkgName());
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
