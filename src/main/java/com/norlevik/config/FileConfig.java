/*
 * Holds the names of two text files read through FileTools, and a map from operator index 0 to 3
 * to the key that pay looks for in the operator file.
 */
package com.norlevik.config;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

public class FileConfig {

	public static final String GUDAWORD_FILE = "GuDaWord.txt";

	public static final String OPERATOR_CONFIG = "OperatorConfiguration.txt";
	
	@SuppressLint("UseSparseArrays")
	public static final Map<Integer, String> OPERATOR_KEYS;

	static {
		
		int MM = 0;
		int Migu = 1;
		int Unicom = 2;
		int Telecom = 3;
		
		OPERATOR_KEYS = new HashMap<Integer, String>();
		OPERATOR_KEYS.put(MM, "MM");
		OPERATOR_KEYS.put(Migu, "Migu");
		OPERATOR_KEYS.put(Unicom, "Unicom");
		OPERATOR_KEYS.put(Telecom, "Telecom");
	}
}
