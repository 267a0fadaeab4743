/*
 * Showing and hiding the page safe area both do nothing, and the JS entry points only forward
 * owner.
 */
package uts.sdk.modules.fnssPageSafeArea

@Suppress("UNUSED_PARAMETER")
fun showPageSafeArea(owner: String) {
}

@Suppress("UNUSED_PARAMETER")
fun hidePageSafeArea(owner: String) {
}

fun showPageSafeAreaByJs(owner: String) {
	showPageSafeArea(owner)
}

fun hidePageSafeAreaByJs(owner: String) {
	hidePageSafeArea(owner)
}
