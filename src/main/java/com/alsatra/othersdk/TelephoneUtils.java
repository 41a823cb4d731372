package com.alsatra.othersdk;

import android.content.Context;

import com.norlevik.config.FileConfig;
import com.norlevik.tools.FileTools;

public class TelephoneUtils {

	public static String getStrValue(Context context, String key) {
		return FileTools.getStrValueOfFile(context, FileConfig.GUDAWORD_FILE, key);
	}
}
