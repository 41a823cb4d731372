package com.alsatra.gusdk;

/**
 * Stand-in for the carrier-billing SDK's control callbacks (its server's switches).
 */
public interface AlsaTraCallback {
	void setdrop(int giftA, int giftB, int giftC);

	void setKong(int kefu, int goumai, int view, int popNow);

	void setSound(boolean isSound);

	void setMonth(int month);

	void setMianFei(int mianFei);

	void setHappiness(int operator, int jidi, int useraction);
}
