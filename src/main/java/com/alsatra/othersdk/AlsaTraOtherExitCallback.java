package com.alsatra.othersdk;

public interface AlsaTraOtherExitCallback {
	void AlsaTraExit();
}
