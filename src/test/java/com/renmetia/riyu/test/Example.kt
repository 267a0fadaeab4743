/*
 * The start. It plays the uni-app runtime's part on Robolectric and no more: it makes the app's
 * activity, hands it to UTSAndroid, passes that activity's results on, and calls every plugin's
 * ByJs entry with callbacks that print what they receive. It answers the picker with the file
 * named by -Dcsv, as a user choosing it would, and starts WXEntryActivity as WeChat's SDK would.
 *   mvn -q test -Dtest=Example -Dcsv=path/to/file.csv
 */
package com.renmetia.riyu.test

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import com.renmetia.riyu.test.wxapi.WXEntryActivity
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSCallback
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uts.sdk.modules.fnssAppleLogin.requestAppleAuthorizationByJs
import uts.sdk.modules.fnssAudioPlayer.commandFnssAudioByJs
import uts.sdk.modules.fnssAudioPlayer.createFnssAudioByJs
import uts.sdk.modules.fnssAudioPlayer.destroyFnssAudioByJs
import uts.sdk.modules.fnssAudioPlayer.onFnssAudioEventByJs
import uts.sdk.modules.fnssFilePicker.pickCsvFileByJs
import uts.sdk.modules.fnssNotificationPermission.readNotificationAuthorizationByJs
import uts.sdk.modules.fnssNotificationPermission.requestNotificationAuthorizationByJs
import uts.sdk.modules.fnssPageSafeArea.hidePageSafeAreaByJs
import uts.sdk.modules.fnssPageSafeArea.showPageSafeAreaByJs

@RunWith(RobolectricTestRunner::class)
class Example {
	@Test
	fun run() {
		val activity = startHost()
		val picked = PrintingCallback("pickCsvFile success")
		pickCsvFileByJs(picked, PrintingCallback("pickCsvFile fail"))
		val chosen = File(System.getProperty("csv", ""))
		println("picker answered with: " + chosen.name)
		answerPicker(activity, Activity.RESULT_OK, Intent().setData(Uri.fromFile(chosen)))
		for (args in picked.received) {
			println("copied file's text:\n" + File(args[0] as String).readText())
		}
		readNotificationAuthorizationByJs(PrintingCallback("readNotificationAuthorization"))
		requestNotificationAuthorizationByJs(PrintingCallback("requestNotificationAuthorization"))
		requestAppleAuthorizationByJs("nonce", PrintingCallback("requestAppleAuthorization success"), PrintingCallback("requestAppleAuthorization fail"))
		onFnssAudioEventByJs(PrintingCallback("onFnssAudioEvent"))
		val id = createFnssAudioByJs()
		println("createFnssAudio: id '" + id + "'")
		commandFnssAudioByJs(id, "play", "")
		destroyFnssAudioByJs(id)
		println("commandFnssAudio, destroyFnssAudio: returned")
		showPageSafeAreaByJs("example")
		hidePageSafeAreaByJs("example")
		println("showPageSafeArea, hidePageSafeArea: returned")
		println("WXEntryActivity started: " + !startWXEntry().isFinishing)
	}
}

/**
 * The runtime's activity: each result that it receives goes on to UTSAndroid's listeners.
 */
class HostActivity : Activity() {
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		UTSAndroid.dispatchActivityResult(requestCode, resultCode, data)
	}
}

fun startHost(): Activity {
	val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
	UTSAndroid.setUniActivity(activity)
	return activity
}

/**
 * Answers the "open document" request that the picker started, as the system picker would.
 */
fun answerPicker(activity: Activity, resultCode: Int, data: Intent?) {
	val shadow = shadowOf(activity)
	shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, resultCode, data)
}

val WX_ENTRY = ComponentName("com.renmetia.riyu.test", "com.renmetia.riyu.test.wxapi.WXEntryActivity")

fun startWXEntry(): Activity {
	return Robolectric.buildActivity(WXEntryActivity::class.java, Intent().setComponent(WX_ENTRY)).setup().get()
}

/**
 * A JS function as the runtime hands it to a plugin: it prints and keeps each call's arguments.
 */
class PrintingCallback(private val label: String) : UTSCallback() {
	val received = mutableListOf<List<Any?>>()

	override fun invoke(vararg args: Any?): Any? {
		received.add(args.toList())
		println(label + ": " + args.joinToString(", "))
		return null
	}
}
