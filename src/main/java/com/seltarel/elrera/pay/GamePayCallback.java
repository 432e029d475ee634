/*
 * Callback that receives the OrderResultInfo of a finished payment.
 */
package com.seltarel.elrera.pay;

import com.tallbigup.buffett.OrderResultInfo;

public interface GamePayCallback {
    void result(OrderResultInfo result);
}
