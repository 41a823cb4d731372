package com.qihoo.sdk.callback;

import android.os.IInterface;

/**
 * Stand-in for the 360 Mobile Assistant's account service interface (the assistant app is not on the device):
 * only the calls the login plugin makes; nothing implements it here.
 */
public interface SdkCallback extends IInterface {

	/** the accounts logged in on this device */
	String[] getUserList();

	/** logs in with the given login params (JSON); answers the login JSON (errno, user) */
	String login(String loginParams);
}
