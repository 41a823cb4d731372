package com.qihoo.update;

import com.qihoo.model.UpdateInfo;

// Handed in by the caller: decides on the queried update infos (2: no update; flags[0]: tell about it) and hears the result
public interface UpdateStrategy {
	int checkUpdate(UpdateRequest request, Boolean[] flags);

	void onUpdateResult(boolean ok, int code, UpdateRequest request, UpdateInfo info);
}
