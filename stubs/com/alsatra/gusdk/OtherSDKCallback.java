package com.alsatra.gusdk;

/**
 * Stand-in for the carrier-billing SDK's hand-off to the channel SDK (here 360).
 */
public interface OtherSDKCallback {
	void pay(String productName, String price);

	void orherExit();
}
