package com.norlevik.statistics;

public interface Statistics {
	void levelStart(int level);

	void levelFail(int level);

	void levelFinish(int level);

	void openGift(String giftName);
}
