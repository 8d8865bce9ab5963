/*
 * Calls MindumpEnvelopeCryptoModule through its promise methods, passing bytes as Base64 strings
 * and keys as the handle strings that generateKey, deriveKey and unwrapKey return. It checks
 * argument rejection and PBKDF2-HMAC-SHA256 against a published vector. It also checks that
 * tampered data or different associated data fail with E_DECRYPT_FAILED, and that released,
 * invalidated or surplus handles give E_KEY_UNAVAILABLE.
 */
package pl.ixlelix.mindump.crypto

import java.util.Base64
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.ixlelix.mindump.appModule
import pl.ixlelix.mindump.call

@RunWith(RobolectricTestRunner::class)
class MindumpEnvelopeCryptoModuleTest {
  private val crypto = appModule<MindumpEnvelopeCryptoModule>()
  /**
   * A fixed 12-byte nonce holding bytes 0 through 11.
   */
  private val iv = b64(ByteArray(12) { it.toByte() })
  private val note = b64("a note".toByteArray())
  private val aad = b64("note-1".toByteArray())

  /**
   * Drops every handle a test created.
   */
  @After
  fun teardown() = crypto.invalidate()

  private fun b64(bytes: ByteArray) = Base64.getEncoder().encodeToString(bytes)
  private fun bytes(b64: Any?) = Base64.getDecoder().decode(b64 as String)
  private fun newKey() = call { crypto.generateKey(it) }.value as String

  @Test
  fun randomBytesGivesTheLengthAskedFor() {
    // Lengths arrive as Double, as JS numbers do; a length of zero is rejected.
    assertEquals(32, bytes(call { crypto.randomBytes(32.0, it) }.value).size)
    assertEquals("E_INVALID_ARGUMENT", call { crypto.randomBytes(0.0, it) }.code)
  }

  @Test
  fun deriveKeyRunsPbkdf2HmacSha256() {
    assertEquals("E_INVALID_ARGUMENT", call { crypto.deriveKey("", b64(ByteArray(16)), 1.0, it) }.code)
    // RFC 7914, section 11: P = "Password", S = "NaCl", c = 80000 (its first 32 bytes).
    val key = MindumpEnvelopeCryptoModule.pbkdf2HmacSha256("Password".toByteArray(), "NaCl".toByteArray(), 80000)
    // Compared as lowercase hex of the 32-byte result, calling the companion function directly.
    assertEquals("4ddcd8f60b98be21830cee5ef22701f9641a4418d04c0414aeff08876b34ab56",
      key.joinToString("") { "%02x".format(it) })
  }

  @Test
  fun sealThenOpenGivesThePlaintextBackUnderTheDerivedKeyOnly() {
    val key = call { crypto.deriveKey("correct horse", b64("salt".toByteArray()), 1000.0, it) }.value as String
    val sealed = call { crypto.seal(key, iv, note, it) }.value as String
    assertEquals(note, call { crypto.open(key, iv, sealed, it) }.value)

    // Flipping the low bit of the first sealed byte must fail authentication rather than return
    // altered text.
    val altered = bytes(sealed).also { it[0] = (it[0].toInt() xor 1).toByte() }
    assertEquals("E_DECRYPT_FAILED", call { crypto.open(key, iv, b64(altered), it) }.code)
    // After release the same, untouched data fails with E_KEY_UNAVAILABLE, not with a decrypt
    // error.
    call { crypto.release(key, it) }
    assertEquals("E_KEY_UNAVAILABLE", call { crypto.open(key, iv, sealed, it) }.code)
  }

  @Test
  fun anUnwrappedDataKeyOpensWhatTheOriginalSealed() {
    val kek = newKey()
    val dataKey = newKey()
    val sealed = call { crypto.seal(dataKey, iv, note, it) }.value as String
    val wrapped = call { crypto.wrapKey(kek, dataKey, iv, aad, it) }.value as String

    val unwrapped = call { crypto.unwrapKey(kek, wrapped, iv, aad, it) }.value as String
    assertEquals(note, call { crypto.open(unwrapped, iv, sealed, it) }.value)
    // Unwrapping with a single zero byte as associated data instead of note-1 fails.
    assertEquals("E_DECRYPT_FAILED", call { crypto.unwrapKey(kek, wrapped, iv, b64(ByteArray(1)), it) }.code)
  }

  @Test
  fun sealAadOpensOnlyUnderTheSameAad() {
    val key = newKey()
    val sealed = call { crypto.sealAad(key, iv, aad, note, it) }.value as String
    assertEquals(note, call { crypto.openAad(key, iv, aad, sealed, it) }.value)
    assertEquals("E_DECRYPT_FAILED", call { crypto.openAad(key, iv, b64(ByteArray(1)), sealed, it) }.code)
  }

  @Test
  fun handlesAreBoundedAndInvalidateWipesThemAll() {
    // Sixteen handles fill the table, so the seventeenth generateKey is refused.
    val keys = List(16) { newKey() }
    assertEquals("E_KEY_UNAVAILABLE", call { crypto.generateKey(it) }.code)

    crypto.invalidate()
    // toSet collapses the sixteen results, so equality with a one-element set proves each handle
    // failed the same way.
    assertEquals(setOf("E_KEY_UNAVAILABLE"), keys.map { key -> call { crypto.seal(key, iv, note, it) }.code }.toSet())
  }
}
