/*
 * Hook PayDialog calls when confirm starts a paid order.
 */
package com.seltarel.pay.bobble.widget;

public interface MarkClickOkInterface {

	void clickOk();
}
