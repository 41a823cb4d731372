package com.norlevik.tools;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class FileTools {

	/**
	 * 读取assets下配置文件(key=value)中的值，没有时返回null
	 */
	public static String getStrValueOfFile(Context context, String fileName, String key) {
		Properties properties = new Properties();
		try {
			InputStream in = context.getAssets().open(fileName);
			properties.load(new InputStreamReader(in, "UTF-8"));
			in.close();
		} catch (IOException e) {
			return null;
		}
		return properties.getProperty(key);
	}

	/**
	 * 取逗号分隔列表中的第index项
	 */
	public static String getStrValueByIndex(String list, int index) {
		return list.split(",")[index];
	}

	public static boolean isExistFile(Context context, String fileName) {
		try {
			context.getAssets().open(fileName).close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 配置文件中是否列出该字段
	 */
	public static boolean checkField(Context context, String fileName, String field) {
		return getStrValueOfFile(context, fileName, field) != null;
	}
}
