/*
 * Keeps only the pushed text, with no getters; MiPush's own message also offers getContent,
 * getTitle and more.
 */
package com.xiaomi.mipush.sdk;

/** STAND-IN for the MiPush client's message (com.xiaomi.mipush.sdk.MiPushMessage): its content. */
public class MiPushMessage {
	String content;

	@Override
	public String toString() {
		return "MiPushMessage{content=" + content + "}";
	}
}
