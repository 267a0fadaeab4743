/*
 * Starts a native CSV file picker and sends its outcome to a success or a fail callback. The JS
 * entry point turns each UTSCallback into a Kotlin function and caches it in fnJS, so later calls
 * reuse the same function, then delegates to pickCsvFile.
 */
package uts.sdk.modules.fnssFilePicker

import io.dcloud.uts.UTSCallback
import uts.fnss.filepicker.FnssFilePickerNative

fun pickCsvFile(success: (path: String, name: String) -> Unit, fail: (code: String) -> Unit) {
	// The native result carries a path, a name and an error code, and only an empty error code
	// counts as success.
	val launchErrorCode = FnssFilePickerNative.launch { path, name, errorCode ->
		if (errorCode == "") {
			success(path, name)
		} else {
			fail(errorCode)
		}
	}
	// An error code returned directly by launch is also reported through fail.
	if (launchErrorCode != "") {
		fail(launchErrorCode)
	}
}

@Suppress("UNCHECKED_CAST")
fun pickCsvFileByJs(success: UTSCallback, fail: UTSCallback) {
	// Reuse the function already bound to each JS callback, creating it on first use
	val successFn = (if (success.fnJS != null) success.fnJS else {
		success.fnJS = fun(path: String, name: String) {
			success.invoke(path, name)
		}
		success.fnJS
	}) as (path: String, name: String) -> Unit
	val failFn = (if (fail.fnJS != null) fail.fnJS else {
		fail.fnJS = fun(code: String) {
			fail.invoke(code)
		}
		fail.fnJS
	}) as (code: String) -> Unit
	pickCsvFile(successFn, failFn)
}
