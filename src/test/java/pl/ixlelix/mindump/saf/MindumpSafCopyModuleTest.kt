package pl.ixlelix.mindump.saf

import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import java.io.File
import java.security.MessageDigest
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pl.ixlelix.mindump.appModule
import pl.ixlelix.mindump.call

/** Another app's document provider: a content:// document kept in one file. */
class DocumentProvider : ContentProvider() {
  /**
   * Every URI maps to this one cache file, whatever its path.
   */
  val document get() = File(context!!.cacheDir, "document")

  override fun onCreate() = true
  override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
    ParcelFileDescriptor.open(document, ParcelFileDescriptor.parseMode(mode))
  /**
   * Answers any query with one row holding only SIZE, the file's current length.
   */
  override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
    MatrixCursor(arrayOf(OpenableColumns.SIZE)).apply { addRow(arrayOf(document.length())) }
  override fun getType(uri: Uri): String? = null
  override fun insert(uri: Uri, values: ContentValues?): Uri? = null
  override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
  override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class MindumpSafCopyModuleTest {
  private val saf = appModule<MindumpSafCopyModule>()
  private val app = RuntimeEnvironment.getApplication()
  /**
   * Each byte is the index times 31, truncated, so the contents vary along the file.
   */
  private val data = ByteArray(200_000) { (it * 31).toByte() }
  private val source = File(app.filesDir, "notes.zip").apply { writeBytes(data) }
  private val sourceUri = Uri.fromFile(source).toString()

  private fun hex(algorithm: String, bytes: ByteArray) =
    MessageDigest.getInstance(algorithm).digest(bytes).joinToString("") { "%02x".format(it) }

  @Test
  fun externalSubdirsAreCreatedInTheExternalFilesDir() {
    val dir = app.getExternalFilesDir(null)!!.canonicalFile
    // The module reports the canonical path as a file URI ending in a slash.
    assertEquals("file://$dir/", saf.externalFilesDir())
    assertEquals("created", saf.ensureExternalSubdir("exports"))
    assertTrue(File(dir, "exports").isDirectory)
    assertEquals("exists", saf.ensureExternalSubdir("exports"))
    // A name that climbs out with .. is refused rather than created.
    assertEquals("invalid-name", saf.ensureExternalSubdir("../exports"))
  }

  @Test
  fun peakRssIsMeasuredAfterAReset() {
    assertTrue(saf.resetPeakRss())
    assertTrue(saf.peakRssBytes() > 0)
  }

  @Test
  fun aFileIsCopiedToAContentTargetThatThenReportsItsSizeAndMd5() {
    val provider = Robolectric.setupContentProvider(DocumentProvider::class.java, "pl.ixlelix.documents")
    val target = "content://pl.ixlelix.documents/document/1"

    // The copy resolves to the number of bytes written, as a Double.
    assertEquals(data.size.toDouble(), call { saf.copyFileToContent(sourceUri, target, it) }.value)
    assertArrayEquals(data, provider.document.readBytes())
    assertEquals(data.size.toDouble(), call { saf.contentSize(target, it) }.value)
    assertEquals(hex("MD5", data), call { saf.contentMd5(target, it) }.value)
  }

  @Test
  fun fileSha256RangeDigestsARangeOfAFileInAppStorage() {
    // Offset 70000 and length 100000 cover bytes 70000 up to but not including 170000.
    assertEquals(hex("SHA-256", data.copyOfRange(70_000, 170_000)),
      call { saf.fileSha256Range(sourceUri, 70_000.0, 100_000.0, it) }.value)
    // 150000 plus 100000 runs past the 200000-byte end, which resolves to null rather than
    // rejecting.
    assertNull(call { saf.fileSha256Range(sourceUri, 150_000.0, 100_000.0, it) }.value)

    // Same bytes, but in external storage, so only the location decides the rejection.
    val outside = File(app.getExternalFilesDir(null), "notes.zip").apply { writeBytes(data) }
    assertEquals("E_SOURCE_OUTSIDE_APP",
      call { saf.fileSha256Range(Uri.fromFile(outside).toString(), 0.0, 1.0, it) }.code)
    assertEquals("E_TARGET_SCHEME", call { saf.copyFileToContent(sourceUri, sourceUri, it) }.code)
  }
}
