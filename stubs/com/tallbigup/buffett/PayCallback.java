package com.tallbigup.buffett;

/**
 * Stand-in for Buffett's (com.tallbigup.buffett) result callback, which no registry serves.
 */
public interface PayCallback {

	void result(OrderResultInfo result);
}
