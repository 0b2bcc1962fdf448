package com.sdklm.entity;

/** Stand-in for the channel's SDK, which can't be had here. */
public class SDKPaymentInfo {
	private String log = "";

	public void setCpOrderId(String cpOrderId) {
		log += " cpOrderId=" + cpOrderId;
	}

	public void setGameGold(String gameGold) {
		log += " gameGold=" + gameGold;
	}

	public void setMoney(int money) {
		log += " money=" + money;
	}

	public void setRate(int rate) {
		log += " rate=" + rate;
	}

	public void setPayType(int payType) {
		log += " payType=" + payType;
	}

	public void setProductName(String productName) {
		log += " productName=" + productName;
	}

	public void setExtStr(String extStr) {
		log += " ext=" + extStr;
	}

	@Override
	public String toString() {
		return log;
	}
}
