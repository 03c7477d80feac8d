/*
 * Single method through which the bridge reports an outcome as a code, a status, a message and an
 * optional Bundle.
 */
package com.obvifen.commonsdk;

import android.os.Bundle;

/**
 * How the bridge answers the game's platform layer: code says what happened, bundle carries data.
 */
public interface ICommonCallback {
	void commonCallFunc(int code, int statusCode, String msg, Bundle bundle);
}
