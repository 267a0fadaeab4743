/*
 * Every audio function here does nothing: creation returns an empty id, commands and destroy are
 * ignored, and the event callback is never stored, so no payload reaches it.
 */
package uts.sdk.modules.fnssAudioPlayer

import io.dcloud.uts.UTSCallback

fun createFnssAudio(): String {
	return ""
}

fun commandFnssAudio(id: String, action: String, value: String) {
}

fun destroyFnssAudio(id: String) {
}

fun onFnssAudioEvent(callback: (payload: String) -> Unit) {
}

fun createFnssAudioByJs(): String {
	return createFnssAudio()
}

fun commandFnssAudioByJs(id: String, action: String, value: String) {
	commandFnssAudio(id, action, value)
}

fun destroyFnssAudioByJs(id: String) {
	destroyFnssAudio(id)
}

fun onFnssAudioEventByJs(callback: UTSCallback) {
	onFnssAudioEvent(fun(payload: String) {
		callback.invoke(payload)
	})
}
