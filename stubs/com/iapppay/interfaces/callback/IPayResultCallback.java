package com.iapppay.interfaces.callback;

/** Stand-in for the iapppay SDK's pay result callback (0 = paid). */
public interface IPayResultCallback {
	void onPayResult(int resultCode, String signvalue, String resultInfo);
}
