package com.xiaomi.mipush.sdk;

/** STAND-IN (SKELETON) for the MiPush client's message. */
public class MiPushMessage {
}
