package com.tallbigup.buffett;

/**
 * Stand-in for Buffett's (com.tallbigup.buffett) order result, which no registry serves: 0 paid,
 * 1 failed, -3 cancelled.
 */
public class OrderResultInfo {

	private int resultCode;
	private String errorCode;
	private String errorMsg;
	private int payPoint;

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public void setPayPoint(int payPoint) {
		this.payPoint = payPoint;
	}

	@Override
	public String toString() {
		return "result " + resultCode + " point " + payPoint + " error " + errorCode + " " + errorMsg;
	}
}
