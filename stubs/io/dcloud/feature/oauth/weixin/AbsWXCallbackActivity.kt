/*
 * Stand-in for the WeChat sign-in SDK's callback activity: a plain activity that lets
 * WXEntryActivity start. The sign-in service itself is not rebuilt.
 */
package io.dcloud.feature.oauth.weixin

import android.app.Activity

open class AbsWXCallbackActivity : Activity()
