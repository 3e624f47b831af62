/*
 * Stand-in for Umeng's push message: the extra key/value pairs that a notification carries.
 */
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {
    public Map<String, String> extra;
}
