package com.alsatra.gusdk;

/**
 * Stand-in for the carrier-billing SDK's pay result callback.
 */
public interface BuyInfoCallback {
	void paySusses();

	void payFaild();

	void payCancal();
}
