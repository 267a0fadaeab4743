/*
 * Stand-in for the uni-app runtime's UTSCallback (no registry serves it): a JS function handed to a
 * plugin. fnJS caches the Kotlin function that a plugin binds to it.
 */
package io.dcloud.uts

abstract class UTSCallback {
	var fnJS: Any? = null

	abstract fun invoke(vararg args: Any?): Any?
}
