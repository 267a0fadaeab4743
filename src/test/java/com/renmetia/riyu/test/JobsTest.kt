/*
 * One test a job, each through the entry that the uni-app runtime or WeChat's SDK calls.
 */
package com.renmetia.riyu.test

import android.app.Activity
import android.content.Intent
import android.net.Uri
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import uts.sdk.modules.fnssAppleLogin.requestAppleAuthorizationByJs
import uts.sdk.modules.fnssAudioPlayer.commandFnssAudioByJs
import uts.sdk.modules.fnssAudioPlayer.createFnssAudioByJs
import uts.sdk.modules.fnssAudioPlayer.destroyFnssAudioByJs
import uts.sdk.modules.fnssAudioPlayer.onFnssAudioEventByJs
import uts.sdk.modules.fnssFilePicker.pickCsvFileByJs
import uts.sdk.modules.fnssNotificationPermission.readNotificationAuthorizationByJs
import uts.sdk.modules.fnssNotificationPermission.requestNotificationAuthorizationByJs

@RunWith(RobolectricTestRunner::class)
class JobsTest {
	@Test
	fun pickedCsvIsCopiedIntoAppStorage() {
		// startHost builds HostActivity and registers it with UTSAndroid, so the picker can start
		// its request from that activity and the activity's result comes back through
		// UTSAndroid.dispatchActivityResult.
		val activity = startHost()
		// Putting the file in cacheDir lets Uri.fromFile give a file Uri that the content resolver
		// can open; the Japanese text checks that multi-byte UTF-8 bytes survive the copy.
		val chosen = File(activity.cacheDir, "words.csv")
		chosen.writeText("word,reading\n日本,にほん\n")
		val success = PrintingCallback("success")
		val fail = PrintingCallback("fail")
		pickCsvFileByJs(success, fail)
		// The assertions below rely on both callbacks having run by the time answerPicker returns,
		// since receiveResult calls onActivityResult directly.
		answerPicker(activity, Activity.RESULT_OK, Intent().setData(Uri.fromFile(chosen)))
		assertEquals(listOf<Any>(), fail.received)
		// Success is expected once, with the copy's path first and the chosen file's display name
		// second.
		val copy = File(success.received[0][0] as String)
		assertEquals("words.csv", success.received[0][1])
		assertEquals("workbook-import", copy.parentFile!!.name)
		assertEquals(chosen.readText(), copy.readText())
	}

	@Test
	fun notificationAuthorizationIsUnavailable() {
		val read = PrintingCallback("read")
		val request = PrintingCallback("request")
		readNotificationAuthorizationByJs(read)
		requestNotificationAuthorizationByJs(request)
		// Each callback must have been called exactly once, with the single argument
		// "unavailable".
		assertEquals(listOf(listOf("unavailable")), read.received)
		assertEquals(listOf(listOf("unavailable")), request.received)
	}

	@Test
	fun appleAuthorizationFails() {
		val success = PrintingCallback("success")
		val fail = PrintingCallback("fail")
		requestAppleAuthorizationByJs("nonce", success, fail)
		// Only fail may fire, with the single code "apple_unavailable".
		assertEquals(listOf<Any>(), success.received)
		assertEquals(listOf(listOf("apple_unavailable")), fail.received)
	}

	@Test
	fun audioDoesNothing() {
		val events = PrintingCallback("event")
		onFnssAudioEventByJs(events)
		val id = createFnssAudioByJs()
		commandFnssAudioByJs(id, "play", "")
		destroyFnssAudioByJs(id)
		// The id is expected to be the empty string, and play and destroy on it must neither throw
		// nor send any event.
		assertEquals("", id)
		assertEquals(listOf<Any>(), events.received)
	}

	@Test
	fun wxEntryActivityIsExportedAndStarts() {
		// getActivityInfo throws if WX_ENTRY is not declared in the manifest, so this also checks
		// that it is declared; exported must be true for another app to start it.
		assertTrue(RuntimeEnvironment.getApplication().packageManager.getActivityInfo(WX_ENTRY, 0).exported)
		// isFinishing stays false unless the activity called finish while being created, started
		// or resumed.
		assertFalse(startWXEntry().isFinishing)
	}
}
