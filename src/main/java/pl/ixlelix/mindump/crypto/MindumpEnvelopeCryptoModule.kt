package pl.ixlelix.mindump.crypto

import android.util.Base64
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import javax.crypto.AEADBadTagException
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Native AES-GCM and PBKDF2 module. Key bytes live in a companion-level map, so every instance of
 * this module in the process shares the same handles.
 */
class MindumpEnvelopeCryptoModule(ctx: ReactApplicationContext) :
  ReactContextBaseJavaModule(ctx) {

  override fun getName(): String = NAME

  @ReactMethod
  fun randomBytes(length: Double, promise: Promise) {
    // Fractional JS numbers truncate toward zero (3.9 -> 3) and NaN becomes 0, which the range
    // check rejects.
    val n = length.toInt()
    if (n < 1 || n > 1024) {
      promise.reject("E_INVALID_ARGUMENT", "length")
      return
    }
    val buf = ByteArray(n)
    rng.nextBytes(buf)
    promise.resolve(enc(buf))
  }

  @ReactMethod
  fun deriveKey(passphrase: String, saltB64: String, iterations: Double, promise: Promise) {
    // Values above Int.MAX_VALUE clamp to it and then fail the MAX_ITERATIONS check.
    val iters = iterations.toInt()
    // An empty passphrase would give an empty HMAC key, which SecretKeySpec rejects.
    if (passphrase.isEmpty() || iters < 1 || iters > MAX_ITERATIONS) {
      promise.reject("E_INVALID_ARGUMENT", "kdf")
      return
    }
    // Reject cheaply before queueing on the worker
    if (keys.size >= MAX_HANDLES) {
      promise.reject("E_KEY_UNAVAILABLE", "handles")
      return
    }
    worker.execute {
      // Bad salt base64 throws inside the try, so it rejects as E_KEY_UNAVAILABLE and pw is still
      // wiped.
      val pw = passphrase.toByteArray(Charsets.UTF_8)
      try {
        val key = pbkdf2HmacSha256(pw, dec(saltB64), iters)
        val handle = java.util.UUID.randomUUID().toString()
        keys[handle] = key
        promise.resolve(handle)
      } catch (e: Exception) {
        promise.reject("E_KEY_UNAVAILABLE", e.javaClass.simpleName)
      } finally {
        pw.fill(0)
      }
    }
  }

  @ReactMethod
  fun seal(handle: String, ivB64: String, plaintextB64: String, promise: Promise) {
    worker.execute {
      val pt = dec(plaintextB64)
      try {
        val cipher = cipher(Cipher.ENCRYPT_MODE, handle, ivB64)
        if (cipher == null) {
          promise.reject("E_KEY_UNAVAILABLE", "handle")
          return@execute
        }
        // Output is the ciphertext followed by the 16-byte tag, so 100 plaintext bytes give 116.
        val out = cipher.doFinal(pt)
        promise.resolve(enc(out))  // out is returned intact; only pt (input copy) is wiped
      } catch (e: Exception) {
        promise.reject("E_CRYPTO_FAILED", e.javaClass.simpleName)
      } finally {
        pt.fill(0)
      }
    }
  }

  @ReactMethod
  fun open(handle: String, ivB64: String, ciphertextB64: String, promise: Promise) {
    worker.execute {
      try {
        val cipher = cipher(Cipher.DECRYPT_MODE, handle, ivB64)
        if (cipher == null) {
          promise.reject("E_KEY_UNAVAILABLE", "handle")
          return@execute
        }
        // GCM decryption returns nothing until the tag verifies; a mismatch throws
        // AEADBadTagException.
        val pt = cipher.doFinal(dec(ciphertextB64))
        promise.resolve(enc(pt))  // enc() copies to a new String then pt is wiped
        pt.fill(0)
      } catch (_: AEADBadTagException) {
        promise.reject("E_DECRYPT_FAILED", "tag")
      } catch (e: Exception) {
        promise.reject("E_DECRYPT_FAILED", e.javaClass.simpleName)
      }
    }
  }

  // --- Per-note DK primitives ---------------------------------------------------
  // Raw DK bytes stay in this process; JS only holds opaque handles and wrapped keys.

  // Register raw key bytes under a fresh opaque handle; wipe on the reject path.
  private fun store(key: ByteArray, promise: Promise) {
    if (keys.size >= MAX_HANDLES) {
      key.fill(0)
      promise.reject("E_KEY_UNAVAILABLE", "handles")
      return
    }
    val handle = java.util.UUID.randomUUID().toString()
    keys[handle] = key
    promise.resolve(handle)
  }

  /**
   * AAD must be added after init and before doFinal. Sealing and opening need identical AAD bytes
   * or the tag check fails.
   */
  private fun aead(mode: Int, handle: String, ivB64: String, aadB64: String): Cipher? {
    val cipher = cipher(mode, handle, ivB64) ?: return null
    cipher.updateAAD(dec(aadB64))
    return cipher
  }

  // Fresh random 32-byte DK -> opaque handle; raw bytes never leave native.
  @ReactMethod
  fun generateKey(promise: Promise) {
    val key = ByteArray(KEY_BYTES)
    rng.nextBytes(key)
    store(key, promise)
  }

  // Wrap the DK handle as base64(ct || tag) with the body-KEK under AAD.
  @ReactMethod
  fun wrapKey(kek: String, handle: String, ivB64: String, aadB64: String, promise: Promise) {
    worker.execute {
      // The DK handle is checked first, so a missing DK reports "handle" and a missing KEK reports
      // "kek".
      val raw = keys[handle]
      if (raw == null) {
        promise.reject("E_KEY_UNAVAILABLE", "handle")
        return@execute
      }
      try {
        val cipher = aead(Cipher.ENCRYPT_MODE, kek, ivB64, aadB64)
        if (cipher == null) {
          promise.reject("E_KEY_UNAVAILABLE", "kek")
          return@execute
        }
        // Transcoded copy only; the authoritative raw in `keys` is untouched.
        val wrapped = cipher.doFinal(raw)
        // A 32-byte DK wraps to 48 bytes, which is 64 base64 characters.
        promise.resolve(enc(wrapped))
      } catch (e: Exception) {
        promise.reject("E_CRYPTO_FAILED", e.javaClass.simpleName)
      }
    }
  }

  // Unwrap base64(ct||tag) under the body-KEK + AAD into a DK handle. Wrong key /
  // altered blob / AAD mismatch -> AEADBadTagException -> stable E_DECRYPT_FAILED.
  @ReactMethod
  fun unwrapKey(kek: String, wrappedB64: String, ivB64: String, aadB64: String, promise: Promise) {
    worker.execute {
      try {
        val cipher = aead(Cipher.DECRYPT_MODE, kek, ivB64, aadB64)
        if (cipher == null) {
          promise.reject("E_KEY_UNAVAILABLE", "kek")
          return@execute
        }
        val raw = cipher.doFinal(dec(wrappedB64))
        // A correctly tagged blob of the wrong length is still refused, so every stored handle
        // holds exactly KEY_BYTES.
        if (raw.size != KEY_BYTES) {
          raw.fill(0)
          promise.reject("E_DECRYPT_FAILED", "size")
          return@execute
        }
        // store may reject at the handle cap, and it wipes raw in that case.
        store(raw, promise)
      } catch (_: AEADBadTagException) {
        promise.reject("E_DECRYPT_FAILED", "tag")
      } catch (e: Exception) {
        promise.reject("E_DECRYPT_FAILED", e.javaClass.simpleName)
      }
    }
  }

  // AES-GCM with AAD bound; ciphertext returned intact, input plaintext copy wiped.
  @ReactMethod
  fun sealAad(handle: String, ivB64: String, aadB64: String, plaintextB64: String, promise: Promise) {
    worker.execute {
      val pt = dec(plaintextB64)
      try {
        val cipher = aead(Cipher.ENCRYPT_MODE, handle, ivB64, aadB64)
        if (cipher == null) {
          promise.reject("E_KEY_UNAVAILABLE", "handle")
          return@execute
        }
        promise.resolve(enc(cipher.doFinal(pt)))
      } catch (e: Exception) {
        promise.reject("E_CRYPTO_FAILED", e.javaClass.simpleName)
      } finally {
        pt.fill(0)
      }
    }
  }

  // AES-GCM with AAD bound; tag verified before bytes returned (mismatch -> error).
  @ReactMethod
  fun openAad(handle: String, ivB64: String, aadB64: String, ciphertextB64: String, promise: Promise) {
    worker.execute {
      try {
        val cipher = aead(Cipher.DECRYPT_MODE, handle, ivB64, aadB64)
        if (cipher == null) {
          promise.reject("E_KEY_UNAVAILABLE", "handle")
          return@execute
        }
        val pt = cipher.doFinal(dec(ciphertextB64))
        promise.resolve(enc(pt))
        pt.fill(0)
      } catch (_: AEADBadTagException) {
        promise.reject("E_DECRYPT_FAILED", "tag")
      } catch (e: Exception) {
        promise.reject("E_DECRYPT_FAILED", e.javaClass.simpleName)
      }
    }
  }

  @ReactMethod
  fun release(handle: String, promise: Promise) {
    // Unknown or already released handles still resolve, so release can be repeated.
    keys.remove(handle)?.fill(0)
    promise.resolve(null)
  }

  override fun invalidate() {
    // Wipes every handle, including ones created through other instances. Later calls with those
    // handles get E_KEY_UNAVAILABLE.
    keys.values.forEach { it.fill(0) }
    keys.clear()
    super.invalidate()
  }

  private fun cipher(mode: Int, handle: String, ivB64: String): Cipher? {
    // Fail-closed: an unknown/released handle can never decrypt -> return null -> reject.
    val key = keys[handle] ?: return null
    val cipher = Cipher.getInstance("AES/GCM/NoPadding")
    cipher.init(mode, SecretKeySpec(key, "AES"), GCMParameterSpec(TAG_BITS, dec(ivB64)))
    return cipher
  }

  private fun dec(b64: String): ByteArray = Base64.decode(b64, Base64.NO_WRAP)
  private fun enc(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.NO_WRAP)

  companion object {
    const val NAME = "MindumpEnvelopeCrypto"

    private const val TAG_BITS = 128
    // Upper bound on PBKDF2 iterations accepted by deriveKey.
    private const val MAX_ITERATIONS = 10_000_000
    // Maximum number of live key handles.
    private const val MAX_HANDLES = 16
    private const val KEY_BYTES = 32

    private val rng = SecureRandom()

    // Handle -> zeroizable raw key bytes. JS only ever holds these opaque handles.
    private val keys = ConcurrentHashMap<String, ByteArray>()

    // Single worker thread: PBKDF2 never blocks the UI/JS threads, and derives run
    // strictly serially so concurrent calls cannot interleave.
    private val worker = Executors.newSingleThreadExecutor()

    // PBKDF2-HMAC-SHA256, dkLen 32 — one block: T1 = U1 xor U2 xor ... xor Uc,
    // with U1 = HMAC(P, S || INT(1)) (RFC 8018 §5.2).
    fun pbkdf2HmacSha256(password: ByteArray, salt: ByteArray, iterations: Int): ByteArray {
      val mac = Mac.getInstance("HmacSHA256")
      mac.init(SecretKeySpec(password, "HmacSHA256"))
      mac.update(salt)
      mac.update(byteArrayOf(0, 0, 0, 1))
      // doFinal resets the Mac to its keyed state, so it is reused for each U_i without re-init.
      var u = mac.doFinal()
      val out = u.copyOf()
      // With iterations = 1 the loop is empty and the result is U1.
      for (i in 1 until iterations) {
        val next = mac.doFinal(u)
        u.fill(0)
        u = next
        for (j in out.indices) out[j] = (out[j].toInt() xor u[j].toInt()).toByte()
      }
      u.fill(0)
      // SHA-256 output is 32 bytes, so this copy keeps the whole block.
      val key = out.copyOf(KEY_BYTES)
      out.fill(0)
      return key
    }
  }
}
