package com.qihoo.gamecenter.sdk.pay.modules;

import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.ActivityContainer;
import com.qihoo.gamecenter.sdk.common.BaseActivityControl;
import com.qihoo.gamecenter.sdk.common.PluginTask;
import com.qihoo.gamecenter.sdk.pay.control.PayRecordControl;
import com.qihoo.gamecenter.sdk.pay.control.SignAliPayControl;
import com.qihoo.gamecenter.sdk.pay.control.SwitchPayTypeControl;

/**
 * 支付设置界面：2092选择默认支付方式，2093交易记录，2094支付宝签约
 */
public class PayLauncher2092 implements PluginTask.Launcher {
	@Override
	public void run(ActivityContainer container, Intent intent) {
		BaseActivityControl control;
		switch (intent.getIntExtra("function_code", 0)) {
		case 2093:
			control = new PayRecordControl(container, intent);
			break;
		case 2094:
			control = new SignAliPayControl(container, intent);
			break;
		default:
			control = new SwitchPayTypeControl(container, intent);
			break;
		}
		container.setControl(control);
	}
}
