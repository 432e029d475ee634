package com.seltarel.elrera.pay;

import com.tallbigup.buffett.OrderInfo;

/**
 * Builds the order that PayDialog shows and pays for a pay point, from PAY.
 */
public class BobblePayInfo {
	private static final BobblePayInfo instance = new BobblePayInfo();

	public static BobblePayInfo getInstance() {
		return instance;
	}

	/**
	 * The price is the point's money; an unknown point gives a price of 0.
	 */
	public OrderInfo getOrderInfo(int payPoint, String sequence, String orderId) {
		OrderInfo order = new OrderInfo();
		order.setPayPointNum(payPoint);
		order.setPrice(PAY.getMoney(payPoint));
		order.setProductName(PAY.getName(payPoint));
		order.setProductDesc(PAY.getDesc(payPoint));
		order.setSequence(sequence);
		order.setOrderId(orderId);
		return order;
	}
}
