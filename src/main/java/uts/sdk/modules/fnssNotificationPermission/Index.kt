/*
 * Notification authorization here always reports the status "unavailable". Both read and request
 * pass that fixed value to their callback straight away. The JS entry points wrap a UTSCallback as
 * a Kotlin function, cache it in fnJS and then delegate to the plain function.
 */
package uts.sdk.modules.fnssNotificationPermission

import io.dcloud.uts.UTSCallback

fun readNotificationAuthorization(callback: (status: String) -> Unit) {
	// No system query is made, so callers can never receive any other status.
	callback("unavailable")
}

/**
 * Requesting changes nothing and gives the same fixed status as reading.
 */
fun requestNotificationAuthorization(callback: (status: String) -> Unit) {
	callback("unavailable")
}

@Suppress("UNCHECKED_CAST")
fun readNotificationAuthorizationByJs(callback: UTSCallback) {
	// Reuse the function already bound to the JS callback, creating it on first use
	readNotificationAuthorization((if (callback.fnJS != null) callback.fnJS else {
		callback.fnJS = fun(status: String) {
			callback.invoke(status)
		}
		callback.fnJS
	}) as (status: String) -> Unit)
}

@Suppress("UNCHECKED_CAST")
fun requestNotificationAuthorizationByJs(callback: UTSCallback) {
	// Reuse the function already bound to the JS callback, creating it on first use
	requestNotificationAuthorization((if (callback.fnJS != null) callback.fnJS else {
		callback.fnJS = fun(status: String) {
			callback.invoke(status)
		}
		callback.fnJS
	}) as (status: String) -> Unit)
}
