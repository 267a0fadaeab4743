/*
 * One test a job, each through the entry that the uni-app runtime or WeChat's SDK calls.
 */
package com.renmetia.riyu.test

import android.content.ComponentName
import android.content.Intent
import com.renmetia.riyu.test.wxapi.WXEntryActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class JobsTest {
	@Test
	fun wxEntryActivityIsExportedAndStarts() {
		val app = RuntimeEnvironment.getApplication()
		val component = ComponentName("com.renmetia.riyu.test", "com.renmetia.riyu.test.wxapi.WXEntryActivity")
		assertTrue(app.packageManager.getActivityInfo(component, 0).exported)
		val activity = Robolectric.buildActivity(WXEntryActivity::class.java, Intent().setComponent(component)).setup().get()
		assertFalse(activity.isFinishing)
	}
}
