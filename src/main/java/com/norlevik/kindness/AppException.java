package com.norlevik.kindness;

public class AppException extends Exception {

	public AppException(Throwable cause) {
		super(cause);
	}
}
