/*
 * Listener that receives an OrderResultInfo; PayUtils.showPayPoint passes it to the payment call.
 */
package com.seltarel.elrera.pay;

import com.tallbigup.buffett.OrderResultInfo;

public interface GamePayListener {
    void result(OrderResultInfo result);
}
