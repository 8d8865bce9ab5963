package pl.ixlelix.mindump.saf

import android.net.Uri
import android.provider.OpenableColumns
import android.system.Os
import android.system.OsConstants
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import java.io.File
import java.security.MessageDigest
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicLong

class MindumpSafCopyModule(ctx: ReactApplicationContext) : ReactContextBaseJavaModule(ctx) {

  override fun getName() = NAME

  /**
   * Canonicalizing resolves ".." and symlinks before the prefix test. The appended separator stops
   * a sibling such as "files2" from matching "files", and it means the root directories themselves
   * do not count as inside.
   */
  private fun insideApp(file: File): Boolean {
    val p = file.canonicalPath
    return listOfNotNull(reactApplicationContext.filesDir, reactApplicationContext.cacheDir)
      .any { p.startsWith(it.canonicalPath + File.separator) }
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  fun externalFilesDir(): String? {
    return try {
      // The result ends with a slash so JavaScript can append names to it directly; any failure
      // yields null.
      reactApplicationContext.getExternalFilesDir(null)?.let { "file://${it.canonicalPath}/" }
    } catch (_: Exception) { null }
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  fun ensureExternalSubdir(name: String): String {
    // Only letters, digits, underscore and hyphen, 1 to 64 characters, are allowed, so the name
    // stays a single path segment and cannot hold separators or "..".
    if (!name.matches(Regex("^[A-Za-z0-9_-]{1,64}$"))) return "invalid-name"
    return try {
      val root = reactApplicationContext.getExternalFilesDir(null) ?: return "external-dir-unavailable"
      val dir = File(root, name)
      // The order matters: an existing directory is checked before plain existence, so a file at
      // that path reports not-a-directory. If mkdirs returns false but the directory now exists,
      // it still counts as created.
      when {
        dir.isDirectory -> if (dir.canWrite()) "exists" else "exists-not-writable"
        dir.exists() -> "not-a-directory"
        !root.canWrite() -> "parent-not-writable"
        dir.mkdirs() || dir.isDirectory -> "created"
        else -> "mkdirs-failed"
      }
    } catch (_: SecurityException) {
      "security-exception"
    } catch (e: Exception) {
      "error:${e.javaClass.simpleName}"
    }
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  fun resetPeakRss(): Boolean {
    // Any earlier sampler is stopped first, so only one thread updates sampledPeak.
    stopSampler()
    // Writing "5" to clear_refs resets the kernel's peak RSS (VmHWM) counter.
    val armed = try { File("/proc/self/clear_refs").writeText("5"); true } catch (_: Exception) { false }
    // The flag records whether VmHWM now covers only the new window. If the write failed,
    // peakRssBytes ignores VmHWM because it would include older peaks.
    hwmReset = armed
    sampledPeak.set(currentRssBytes())
    // If the counter was not reset and statm is unreadable, there is nothing to measure, so the
    // method returns false without starting a thread.
    if (!hwmReset && sampledPeak.get() <= 0) return false
    // The lambda captures this local flag. It is cleared on interrupt because Thread.sleep clears
    // the thread's interrupt status when it throws.
    var running = true
    val t = Thread({
      while (running && !Thread.currentThread().isInterrupted) {
        val rss = currentRssBytes()
        // The accumulator keeps the maximum, so failed readings of -1 never lower the peak.
        sampledPeak.accumulateAndGet(rss) { a, b -> maxOf(a, b) }
        try {
          Thread.sleep(RSS_SAMPLE_MS)
        } catch (_: InterruptedException) {
          running = false
        }
      }
    }, "mindump-rss-sampler")
    // A daemon thread does not keep the process alive if peakRssBytes is never called.
    t.isDaemon = true
    t.start()
    sampler = t
    return true
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  fun peakRssBytes(): Double {
    // Sampling stops here, so the result is final. Later calls without a new reset reuse the same
    // sampled peak.
    stopSampler()
    val current = currentRssBytes()
    val hwm = if (hwmReset) vmHwmBytes() else -1L
    // For example, sampled 120 MB, current 100 MB and VmHWM 130 MB give 130 MB. Readings of -1
    // drop out through max.
    val peak = maxOf(sampledPeak.get(), current, hwm)
    return if (peak > 0) peak.toDouble() else -1.0
  }

  private fun stopSampler() {
    sampler?.let {
      it.interrupt()
      // The join waits at most 80 ms. If the caller is interrupted, its interrupt flag is
      // restored.
      try { it.join(80) } catch (_: InterruptedException) { Thread.currentThread().interrupt() }
    }
    sampler = null
  }

  private fun currentRssBytes(): Long =
    try {
      // The second statm field is resident pages. For example, 25000 pages × 4096 bytes per page =
      // 102,400,000 bytes.
      val resident = File("/proc/self/statm").readText().trim().split(Regex("\\s+"))[1].toLong()
      resident * Os.sysconf(OsConstants._SC_PAGESIZE)
    } catch (_: Exception) {
      -1L
    }

  private fun vmHwmBytes(): Long =
    try {
      // VmHWM is reported in kB; for example, "VmHWM: 2048 kB" becomes 2,097,152 bytes.
      File("/proc/self/status")
        .readLines()
        .firstOrNull { it.startsWith("VmHWM:") }
        ?.let { Regex("(\\d+)\\s*kB").find(it)?.groupValues?.get(1)?.toLongOrNull() }
        ?.times(1024L) ?: -1L
    } catch (_: Exception) {
      -1L
    }

  @ReactMethod
  fun contentSize(contentUri: String, promise: Promise) {
    worker.execute {
      try {
        val uri = Uri.parse(contentUri)
        if (uri.scheme != "content") { promise.reject("E_TARGET_SCHEME", "target must be content://"); return@execute }
        val cr = reactApplicationContext.contentResolver
        val cursor = cr.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)
        // A null cursor, or a missing or null SIZE column, resolves null instead of rejecting, so
        // the caller treats the size as unknown.
        if (cursor == null) { promise.resolve(null); return@execute }
        cursor.use { c ->
          val idx = c.getColumnIndex(OpenableColumns.SIZE)
          // The Long becomes a Double because the bridge has no 64-bit integer; values up to 2^53
          // stay exact.
          if (idx >= 0 && c.moveToFirst() && !c.isNull(idx)) promise.resolve(c.getLong(idx).toDouble()) else promise.resolve(null)
        }
      } catch (e: SecurityException) {
        promise.reject("E_TARGET_PERMISSION", "target permission revoked")
      } catch (e: Exception) {
        promise.reject("E_SIZE_FAILED", "size failed")
      }
    }
  }

  @ReactMethod
  fun contentMd5(contentUri: String, promise: Promise) {
    worker.execute {
      try {
        val uri = Uri.parse(contentUri)
        if (uri.scheme != "content") { promise.reject("E_TARGET_SCHEME", "target must be content://"); return@execute }
        val input = reactApplicationContext.contentResolver.openInputStream(uri)
          ?: run { promise.resolve(null); return@execute }
        val digest = MessageDigest.getInstance("MD5")
        input.use { s ->
          val buf = ByteArray(BUFFER_BYTES)
          while (true) { val n = s.read(buf); if (n < 0) break; digest.update(buf, 0, n) }
        }
        // Lowercase hex with two characters per byte, so an MD5 digest is 32 characters.
        val hex = digest.digest().joinToString("") { "%02x".format(it) }
        promise.resolve(hex)
      } catch (e: SecurityException) {
        promise.reject("E_TARGET_PERMISSION", "target permission revoked")
      } catch (e: Exception) {
        promise.reject("E_DIGEST_FAILED", "digest failed")
      }
    }
  }

  @ReactMethod
  fun fileSha256Range(fileUri: String, offset: Double, length: Double, promise: Promise) {
    worker.execute {
      try {
        val uri = Uri.parse(fileUri)
        val path = uri.path
        if (uri.scheme != "file" || path == null) { promise.reject("E_SOURCE_SCHEME", "source must be file://"); return@execute }
        val source = File(path)
        if (!insideApp(source)) { promise.reject("E_SOURCE_OUTSIDE_APP", "source outside app storage"); return@execute }
        // Numbers arrive as Double. The round-trip comparison rejects fractional, NaN and
        // out-of-range values; for example, 10.5 becomes 10, and 10.0 does not equal 10.5.
        val off = offset.toLong()
        val len = length.toLong()
        if (off < 0 || len < 0 || off.toDouble() != offset || len.toDouble() != length) {
          promise.reject("E_RANGE_INVALID", "invalid range")
          return@execute
        }
        // A missing file or a range past the end resolves null. For example, a 100-byte file with
        // offset 90 and length 20 needs 110 bytes, so the result is null.
        if (!source.isFile || source.length() < off + len) {
          promise.resolve(null)
          return@execute
        }
        val digest = MessageDigest.getInstance("SHA-256")
        var remaining = len
        source.inputStream().use { s ->
          s.channel.position(off)
          val buf = ByteArray(BUFFER_BYTES)
          while (remaining > 0) {
            // Each read is capped at the bytes remaining, so no bytes beyond the range reach the
            // digest.
            val n = s.read(buf, 0, minOf(buf.size.toLong(), remaining).toInt())
            if (n < 0) break
            digest.update(buf, 0, n)
            remaining -= n.toLong()
          }
        }
        // If end of file arrives before len bytes are read, for example because the file shrank
        // after the length check, the method resolves null.
        if (remaining != 0L) {
          promise.resolve(null)
          return@execute
        }
        val hex = digest.digest().joinToString("") { "%02x".format(it) }
        promise.resolve(hex)
      } catch (e: Exception) {
        promise.reject("E_READ_FAILED", "read failed")
      }
    }
  }

  @ReactMethod
  fun copyFileToContent(fromFileUri: String, toContentUri: String, promise: Promise) {
    worker.execute {
      try {
        val src = Uri.parse(fromFileUri)
        val dst = Uri.parse(toContentUri)
        if (src.scheme != "file" || src.path == null) { promise.reject("E_SOURCE_SCHEME", "source must be file://"); return@execute }
        if (dst.scheme != "content") { promise.reject("E_TARGET_SCHEME", "target must be content://"); return@execute }
        val file = File(src.path!!)
        if (!insideApp(file)) { promise.reject("E_SOURCE_OUTSIDE_APP", "source outside app storage"); return@execute }
        if (!file.isFile) { promise.reject("E_SOURCE_MISSING", "source missing"); return@execute }
        // Mode "wt" truncates existing content, so a shorter copy leaves no stale tail.
        val out = reactApplicationContext.contentResolver.openOutputStream(dst, "wt")
        if (out == null) { promise.reject("E_TARGET_OPEN", "target not writable"); return@execute }
        var written: Long = 0
        out.use { o ->
          file.inputStream().use { i ->
            val buf = ByteArray(BUFFER_BYTES)
            while (true) { val n = i.read(buf); if (n < 0) break; o.write(buf, 0, n); written += n }
          }
          o.flush()
        }
        // The total number of bytes copied is resolved as a Double.
        promise.resolve(written.toDouble())
      } catch (e: SecurityException) {
        promise.reject("E_TARGET_PERMISSION", "target permission revoked")
      } catch (e: Exception) {
        promise.reject("E_COPY_FAILED", "copy failed")
      }
    }
  }

  companion object {
    const val NAME = "MindumpSafCopy"
    /**
     * One 64 KiB buffer size is used by all streaming loops.
     */
    private const val BUFFER_BYTES = 64 * 1024
    private const val RSS_SAMPLE_MS = 20L
    /**
     * The executor lives in the companion object, so every module instance queues its work onto
     * this one thread.
     */
    private val worker: ExecutorService = Executors.newSingleThreadExecutor()
  }

  /**
   * -1 means no valid reading yet.
   */
  private val sampledPeak = AtomicLong(-1)
  /**
   * Volatile, so every thread that calls the memory methods sees the latest sampler and reset
   * flag.
   */
  @Volatile private var sampler: Thread? = null
  @Volatile private var hwmReset = false
}
