package com.qihoo.gamecenter.sdk.common;

/**
 * 承载SDK界面的Activity，界面由一个BaseActivityControl控制
 */
public interface ActivityContainer {
	/** 设置控制器并开始它的生命周期 */
	void setControl(BaseActivityControl control);
}
