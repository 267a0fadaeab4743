/*
 * Runs at most one document pick at a time. launch either returns an error code right away or
 * returns an empty string, and the result then arrives later through the stored callback as (path,
 * fileName, error). The activity-result hook is registered once and passes matching results to
 * deliver. deliver clears the stored callback, checks the name and copies the bytes.
 */
package uts.fnss.filepicker

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import io.dcloud.uts.UTSAndroid
import java.io.File
import java.io.FileOutputStream

/**
 * Android 实现：走系统「打开文档」(ACTION_OPEN_DOCUMENT) 拿 content:// URI，
 * 再读入 externalFilesDir/workbook-import/ 下落地为 .csv，
 * 同时回传正规化的展示文件名。体积上限 1MB；选错非 .csv 给 file_picker_not_csv。
 */
object FnssFilePickerNative {
	/**
	 * Used both to start the picker and to filter the shared activity-result hook; results with
	 * any other code are ignored.
	 */
	private const val REQUEST_CODE = 24343
	private const val MAX_BYTES = 1 * 1024 * 1024L
	/**
	 * Non-null while a pick is in progress, so a second launch gets file_picker_busy until deliver
	 * or a failed start clears this.
	 */
	private var pending: ((String, String, String) -> Unit)? = null
	/**
	 * Makes sure installHook registers its listener with UTSAndroid only once, even though every
	 * launch calls it.
	 */
	private var hooked = false

	/**
	 * An empty error means success and path is set; otherwise path is empty and error holds a
	 * file_picker_* code.
	 */
	private class CopyResult(val path: String, val error: String)

	/**
	 * A non-empty return is an immediate failure, and the callback is then never invoked for that
	 * call.
	 */
	fun launch(callback: (path: String, fileName: String, error: String) -> Unit): String {
		if (pending != null) {
			return "file_picker_busy"
		}
		val activity = UTSAndroid.getUniActivity() ?: return "file_picker_unavailable"
		val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
		intent.addCategory(Intent.CATEGORY_OPENABLE)
		/**
		 * Because the accepted types are broad, files not typed as CSV can still be chosen, which
		 * is why deliver checks the .csv extension.
		 */
		intent.setType("*/*")
		intent.putExtra(
			Intent.EXTRA_MIME_TYPES,
			arrayOf(
				"text/csv",
				"text/comma-separated-values",
				"text/plain",
				"application/csv",
				"application/vnd.ms-excel",
				"application/octet-stream"
			)
		)
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
		/**
		 * The hook and pending must both be set before starting, or the result would arrive with
		 * no callback to receive it.
		 */
		installHook()
		pending = callback
		try {
			activity.startActivityForResult(intent, REQUEST_CODE)
		} catch (e: Exception) {
			// Clearing pending here stops later launches from failing with file_picker_busy.
			pending = null
			return "file_picker_unavailable"
		}
		return ""
	}

	private fun installHook() {
		if (hooked) {
			return
		}
		hooked = true
		// Every activity result in the app reaches this listener, hence the REQUEST_CODE filter.
		UTSAndroid.onAppActivityResult(fun(code: Number, resultCode: Number, data: Intent?) {
			if (code.toInt() != REQUEST_CODE) {
				return
			}
			deliver(resultCode.toInt(), data)
		})
	}

	private fun deliver(resultCode: Int, data: Intent?) {
		// pending is cleared before any outcome is reported, so the callback runs once and may
		// safely call launch again.
		val callback = pending
		if (callback == null) {
			return
		}
		pending = null
		val activity = UTSAndroid.getUniActivity()
		if (activity == null) {
			callback("", "", "file_picker_unavailable")
			return
		}
		if (resultCode != Activity.RESULT_OK) {
			callback("", "", "file_picker_cancelled")
			return
		}
		// A RESULT_OK result that carries no URI is reported as a cancel.
		val uri = data?.getData()
		if (uri == null) {
			callback("", "", "file_picker_cancelled")
			return
		}
		val displayName = displayName(activity, uri)
		// The check ignores case, so Report.CSV passes, while data.txt fails with its name still
		// returned.
		if (!displayName.lowercase().endsWith(".csv")) {
			callback("", displayName, "file_picker_not_csv")
			return
		}
		val result = copyIntoAppStorage(activity, uri)
		if (result.error.isNotEmpty()) {
			callback("", displayName, result.error)
			return
		}
		callback(result.path, displayName, "")
	}

	private fun copyIntoAppStorage(activity: Activity, uri: Uri): CopyResult {
		// Falls back to the internal cache directory when external files storage is unavailable.
		val baseDir = activity.getExternalFilesDir(null) ?: activity.getCacheDir()
		val directory = File(baseDir, "workbook-import")
		if (!directory.exists() && !directory.mkdirs()) {
			return CopyResult("", "file_picker_copy_failed")
		}
		// The saved file gets a timestamped name rather than the source name, so the display name
		// never appears in the stored path.
		val name = "workbook-" + System.currentTimeMillis() + ".csv"
		val target = File(directory, name)
		val input = try {
			activity.getContentResolver().openInputStream(uri)
		} catch (e: Exception) {
			null
		}
		if (input == null) {
			return CopyResult("", "file_picker_copy_failed")
		}
		var copied = 0L
		var tooLarge = false
		try {
			input.use { source ->
				FileOutputStream(target).use { out ->
					val buffer = ByteArray(64 * 1024)
					while (true) {
						val read = source.read(buffer)
						if (read < 0) {
							break
						}
						copied += read
						// The limit is checked before writing each chunk. With full 64 KiB reads,
						// 16 chunks reach exactly 1048576 bytes, which is allowed, and one more
						// byte is rejected.
						if (copied > MAX_BYTES) {
							tooLarge = true
							break
						}
						out.write(buffer, 0, read)
					}
				}
			}
		} catch (e: Exception) {
			// Removes the partly written file so a failed import leaves nothing behind.
			target.delete()
			return CopyResult("", "file_picker_copy_failed")
		}
		if (tooLarge) {
			target.delete()
			return CopyResult("", "file_picker_too_large")
		}
		return CopyResult(target.absolutePath, "")
	}

	private fun displayName(activity: Activity, uri: Uri): String {
		var name = ""
		try {
			val cursor = activity.getContentResolver().query(uri, null, null, null, null)
			cursor?.use { c ->
				val index = c.getColumnIndex(OpenableColumns.DISPLAY_NAME)
				if (index >= 0 && c.moveToFirst()) {
					name = c.getString(index) ?: ""
				}
			}
		} catch (e: Exception) {
			name = ""
		}
		// Falls back to the last path segment when the query fails or gives no name.
		if (name.isEmpty()) {
			name = uri.getLastPathSegment() ?: ""
		}
		return sanitize(name)
	}

	private fun sanitize(raw: String): String {
		var name = raw.substringAfterLast('/').substringAfterLast('\\')
		name = name.filterNot { it == '\n' || it == '\r' || it == '\t' }.trim()
		// The fallback name ends in .csv, so it passes the check in deliver.
		if (name.isEmpty()) {
			return "workbook-import.csv"
		}
		// A name cut to 120 characters keeps its ending (a short extension such as .csv), so deliver
		// still accepts a long CSV name.
		if (name.length > 120) {
			val dot = name.lastIndexOf('.')
			val ending = if (dot >= name.length - 16) name.substring(dot) else ""
			name = name.substring(0, 120 - ending.length) + ending
		}
		return name
	}
}
