package com.rallator.paychannel;

import android.util.Log;

/**
 * STAND-IN for the billing/payment channel (the pay app or web cashier) that the account SDK's pay screen
 * hands a created order to. No real money moves here, so it answers "unpaid" for every order; only a test's
 * own call to {@link #setPaid(boolean)} makes it answer "paid". No app code, start script or setting calls
 * the setter.
 */
public final class PayChannel {
	private static boolean paid = false;

	private PayChannel() {
	}

	/** Tests only: makes the channel answer paid (true) or unpaid (false) from now on. */
	public static void setPaid(boolean value) {
		paid = value;
	}

	/** Hands the order to the channel; true when the user paid it. An order without id or amount is never paid. */
	public static boolean pay(String orderId, int amount) {
		boolean result = paid && orderId != null && !orderId.isEmpty() && amount > 0;
		Log.i("PayChannel", "order " + orderId + " amount " + amount + (result ? " paid" : " unpaid"));
		return result;
	}
}
