/*
 * On this platform authorization always fails with apple_unavailable and never calls success; the
 * ByJs variant wraps UTSCallback objects in Kotlin lambdas.
 */
package uts.sdk.modules.fnssAppleLogin

import io.dcloud.uts.UTSCallback

fun requestAppleAuthorization(nonce: String, success: (identityToken: String) -> Unit, fail: (code: String) -> Unit) {
	fail("apple_unavailable")
}

fun requestAppleAuthorizationByJs(nonce: String, success: UTSCallback, fail: UTSCallback) {
	requestAppleAuthorization(nonce, fun(token: String) {
		success.invoke(token)
	}, fun(error: String) {
		fail.invoke(error)
	})
}
