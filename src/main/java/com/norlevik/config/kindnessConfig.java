package com.norlevik.config;

public class kindnessConfig {

	private int mShowTip = 0;
	private int mShowHDTip = 0;
	private int mControlScreen = 0;
	private int mControlComplaint = 0;
	private int mControlClose = 0;
	private int mControlBuy = 0;
	private int mDropGiftA = 0;
	private int mDropGiftB = 0;
	private int mDropGiftC = 0;
	private int mDropGiftD = 0;
	private int mDropGiftE = 0;
	private int mDropGiftFree = 0;
	private int mHasActivity = 0;
	private String mComplaintPhone;
	private String mComplaintQQ;
	private String mComplaintEmail;
	private String mGiftCode;

	protected void init(String phone, String qq, String email) {
		this.mComplaintPhone = phone;
		this.mComplaintQQ = qq;
		this.mComplaintEmail = email;
	}

	public void setShowTip(int showTip) {
		this.mShowTip = showTip;
	}

	public int getShowTip() {
		return mShowTip;
	}

	public void setShowHDTip(int showHDTip) {
		this.mShowHDTip = showHDTip;
	}

	public int getShowHDTip() {
		return mShowHDTip;
	}

	public void setControlScreen(int controlScreen) {
		this.mControlScreen = controlScreen;
	}

	public int getControlScreen() {
		return mControlScreen;
	}

	public void setControlComplaint(int controlComplaint) {
		this.mControlComplaint = controlComplaint;
	}

	public int getControlComplaint() {
		return mControlComplaint;
	}

	public void setControlClose(int controlClose) {
		this.mControlClose = controlClose;
	}

	public int getControlClose() {
		return mControlClose;
	}

	public void setControlBuy(int controlBuy) {
		this.mControlBuy = controlBuy;
	}

	public int getControlBuy() {
		return mControlBuy;
	}

	public void setDropGiftA(int dropGiftA) {
		this.mDropGiftA = dropGiftA;
	}

	public int getDropGiftA() {
		return mDropGiftA;
	}

	public void setDropGiftB(int dropGiftB) {
		this.mDropGiftB = dropGiftB;
	}

	public int getDropGiftB() {
		return mDropGiftB;
	}

	public void setDropGiftC(int dropGiftC) {
		this.mDropGiftC = dropGiftC;
	}

	public int getDropGiftC() {
		return mDropGiftC;
	}

	public void setDropGiftD(int dropGiftD) {
		this.mDropGiftD = dropGiftD;
	}

	public int getDropGiftD() {
		return mDropGiftD;
	}

	public void setDropGiftE(int dropGiftE) {
		this.mDropGiftE = dropGiftE;
	}

	public int getDropGiftE() {
		return mDropGiftE;
	}

	public void setDropGiftFree(int dropGiftFree) {
		this.mDropGiftFree = dropGiftFree;
	}

	public int getDropGiftFree() {
		return mDropGiftFree;
	}

	public void setHasActivity(int hasActivity) {
		this.mHasActivity = hasActivity;
	}

	public int getHasActivity() {
		return mHasActivity;
	}

	public void setComplaintPhone(String complaintPhone) {
		this.mComplaintPhone = complaintPhone;
	}

	public void setComplaintQQ(String complaintQQ) {
		this.mComplaintQQ = complaintQQ;
	}

	public void setComplaintEmail(String complaintEmail) {
		this.mComplaintEmail = complaintEmail;
	}

	public String getComplaintEmail() {
		return mComplaintEmail;
	}

	public void setGiftCode(String giftCode) {
		this.mGiftCode = giftCode;
	}

	public String getGiftCode() {
		return mGiftCode;
	}
}
