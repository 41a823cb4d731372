package com.norlevik.callback;

public interface ComplaintCallback {
	void setComplaintInfo(String phone, String qq, String email);
}
