/*
 * One static slot, null until GameApplication.onCreate fills it at process start.
 */
package org.cocos2dx.lua.utils;

import com.qiyukf.unicorn.api.YSFOptions;

/** The customer-service options that the SDK was started with; wyqyInit customises them. */
public class DemoCache {
    public static YSFOptions ysfOptions;
}
