package com.tallbigup.buffett;

/**
 * Stand-in for Buffett's (com.tallbigup.buffett) order, which no registry serves: one pay point's
 * price (in fen), product name and description, under a sequence and an order id.
 */
public class OrderInfo {

	private int payPointNum;
	private int price;
	private String productName;
	private String productDesc;
	private String sequence;
	private String orderId;

	public int getPayPointNum() {
		return payPointNum;
	}

	public void setPayPointNum(int payPointNum) {
		this.payPointNum = payPointNum;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	@Override
	public String toString() {
		return "order " + orderId + " #" + sequence + " point " + payPointNum + " " + productName
				+ " (" + productDesc + ") " + price;
	}
}
