/*
 * The rules that the CSV pick rests on, through pickCsvFile with the host's activity in
 * UTSAndroid and the picker answered as the system would.
 */
package uts.sdk.modules.fnssFilePicker

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.provider.OpenableColumns
import com.renmetia.riyu.test.answerPicker
import com.renmetia.riyu.test.startHost
import io.dcloud.uts.UTSAndroid
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PickCsvFileTest {
	/**
	 * Replaced before every test by setUp.
	 */
	private lateinit var activity: Activity

	@Before
	fun setUp() {
		// Each test gets its own host activity registered in UTSAndroid; noActivityIsUnavailable
		// clears it again.
		activity = startHost()
	}

	/**
	 * What the callbacks got: (path, name) on success, or the fail code.
	 */
	private fun startPick(): MutableList<String> {
		// Both callbacks append to one list, so its shape shows the result: two entries for
		// success, one code for fail, and empty while the request is still pending.
		val outcome = mutableListOf<String>()
		pickCsvFile({ path, name -> outcome += listOf(path, name) }, { code -> outcome += code })
		return outcome
	}

	private fun pick(resultCode: Int, data: Intent?): List<String> {
		// Answers the picker at once; startPick alone leaves the request pending, as the busy test
		// needs.
		val outcome = startPick()
		answerPicker(activity, resultCode, data)
		return outcome
	}

	private fun pickFile(name: String, size: Int): List<String> {
		val file = File(activity.cacheDir, name)
		// Filling with size bytes makes the file's length exactly size, which the limit test
		// depends on.
		file.writeBytes(ByteArray(size) { 'x'.code.toByte() })
		return pick(Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
	}

	private fun importDir(): File {
		// getExternalFilesDir(null) is the app's own external storage; copies are expected in its
		// workbook-import subdirectory.
		return File(activity.getExternalFilesDir(null), "workbook-import")
	}

	@Test
	fun cancelledOrNoUri() {
		assertEquals(listOf("file_picker_cancelled"), pick(Activity.RESULT_CANCELED, null))
		// RESULT_OK whose Intent carries no data Uri must be treated like a cancel.
		assertEquals(listOf("file_picker_cancelled"), pick(Activity.RESULT_OK, Intent()))
	}

	@Test
	fun onlyCsvNamesInAnyCase() {
		assertEquals(listOf("file_picker_not_csv"), pickFile("data.txt", 3))
		// The upper-case ending is accepted, and the name handed to success keeps its case.
		assertEquals("Report.CSV", pickFile("Report.CSV", 3)[1])
	}

	@Test
	fun sizeLimitIsOneMebibyte() {
		// 1024 * 1024 + 1 = 1,048,577 bytes is one byte over; the listing then checks that the
		// rejected file left no copy, and the !! also requires the directory to exist.
		assertEquals(listOf("file_picker_too_large"), pickFile("big.csv", 1024 * 1024 + 1))
		assertEquals(listOf<String>(), importDir().list()!!.toList())
		// Exactly 1,048,576 bytes is accepted and copied in full.
		assertEquals(1024L * 1024, File(pickFile("big.csv", 1024 * 1024)[0]).length())
	}

	@Test
	fun unreadableUriFailsToCopy() {
		val missing = Uri.fromFile(File(activity.cacheDir, "missing.csv"))
		// The file Uri points at a file that was never written, so opening it fails.
		assertEquals(listOf("file_picker_copy_failed"), pick(Activity.RESULT_OK, Intent().setData(missing)))
	}

	@Test
	fun secondPickIsBusyUntilAnswered() {
		val first = startPick()
		// A second pick while the first is pending is refused at once and does not disturb the
		// first, which still gets the cancel; the last line shows the busy state clears after an
		// answer.
		assertEquals(listOf("file_picker_busy"), startPick())
		answerPicker(activity, Activity.RESULT_CANCELED, null)
		assertEquals(listOf("file_picker_cancelled"), first)
		assertEquals(listOf("file_picker_cancelled"), pick(Activity.RESULT_CANCELED, null))
	}

	@Test
	fun noActivityIsUnavailable() {
		// With no activity registered, the pick must fail immediately instead of starting a
		// request.
		UTSAndroid.setUniActivity(null)
		assertEquals(listOf("file_picker_unavailable"), startPick())
	}

	@Test
	fun nameComesFromProvider() {
		val uri = Uri.parse("content://documents/41")
		Robolectric.setupContentProvider(NamedDocuments::class.java, "documents")
		// The Uri's authority matches the provider registered just above, so the DISPLAY_NAME
		// query reaches NamedDocuments; the bytes come from the shadow resolver because the
		// provider serves no files.
		shadowOf(activity.contentResolver).registerInputStream(uri, "a,b\n".byteInputStream())
		val outcome = pick(Activity.RESULT_OK, Intent().setData(uri))
		// The name comes from the provider's DISPLAY_NAME, not from the Uri's last segment "41".
		assertEquals("Lesson 1.csv", outcome[1])
		assertEquals("a,b\n", File(outcome[0]).readText())
	}

	@Test
	fun longCsvNameIsCutKeepingItsEnding() {
		val outcome = pickFile("a".repeat(130) + ".csv", 3)
		// 130 letters plus ".csv" is 134 characters; the expected 116 letters plus ".csv" is 120,
		// so the name is cut to 120 with its 4-character ending kept.
		assertEquals("a".repeat(116) + ".csv", outcome[1])
	}

	/**
	 * A document provider that names every document "Lesson 1.csv".
	 */
	class NamedDocuments : ContentProvider() {
		override fun onCreate() = true

		/**
		 * Ignores projection, selection and order: every query returns one row holding only
		 * DISPLAY_NAME.
		 */
		override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
			MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME)).apply { addRow(arrayOf<Any>("Lesson 1.csv")) }

		/**
		 * The remaining overrides exist only because ContentProvider declares them abstract; they
		 * change nothing.
		 */
		override fun getType(uri: Uri) = null

		override fun insert(uri: Uri, values: ContentValues?) = null

		override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0

		override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
	}
}
