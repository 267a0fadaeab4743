/*
 * Empty subclass that gives the inherited WeChat callback handling a class name under this app's
 * package.
 */
package com.renmetia.riyu.test.wxapi;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

/**
 * The WeChat SDK delivers callbacks to an activity with this exact package-relative name.
 */
public class WXEntryActivity extends AbsWXCallbackActivity {

}
