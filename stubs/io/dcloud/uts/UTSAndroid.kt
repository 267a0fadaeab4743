/*
 * Stand-in for the uni-app runtime's UTSAndroid (no registry serves it): it hands out the activity
 * that the host gave it, keeps every activity-result listener and passes each result that the host
 * forwards on to all of them.
 */
package io.dcloud.uts

import android.app.Activity
import android.content.Intent

object UTSAndroid {
	private var uniActivity: Activity? = null
	private val activityResultListeners = mutableListOf<(Number, Number, Intent?) -> Unit>()

	fun getUniActivity(): Activity? {
		return uniActivity
	}

	/**
	 * Called by the host when its activity changes.
	 */
	fun setUniActivity(activity: Activity?) {
		uniActivity = activity
	}

	fun onAppActivityResult(callback: (requestCode: Number, resultCode: Number, data: Intent?) -> Unit) {
		activityResultListeners.add(callback)
	}

	/**
	 * Called by the host for each result that its activity receives.
	 */
	fun dispatchActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		for (listener in activityResultListeners.toList()) {
			listener(requestCode, resultCode, data)
		}
	}
}
