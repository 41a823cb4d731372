package com.qihoo.gamecenter.sdk.suspend.model.entity;

/**
 * 悬浮窗菜单项：点击时在activityName里打开，extra为{"function_code","url"}
 */
public class MenuItemEntity {
	private String activityName;
	private String key;
	private String url;
	private String text;
	private String pkgName;
	private String gamePackage;
	private int type;
	private String iconUrl;
	private int icon;
	private String extra;
	private String statId;

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	/** 菜单用的key，与key相同 */
	public String getMenuKey() {
		return key;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getPkgName() {
		return pkgName;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public void setGamePackage(String gamePackage) {
		this.gamePackage = gamePackage;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	/** 本地图标资源，没有时为0，用iconUrl */
	public int getIcon() {
		return icon;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	/** 统计用的id */
	public String getStatId() {
		return statId;
	}
}
