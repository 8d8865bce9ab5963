package pl.ixlelix.mindump

import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.BridgeReactContext
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.WritableMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers

// The test plays the app's JavaScript: it takes the packages from MainApplication's own
// ReactNativeHost, creates their modules with a real React context and calls their methods.

fun appModules(): List<NativeModule> {
  // The cast works because the test application subclasses MainApplication.
  val app = RuntimeEnvironment.getApplication() as MainApplication
  // getPackages is protected on ReactNativeHost, so it is reached by reflection.
  val packages: List<ReactPackage> =
    ReflectionHelpers.callInstanceMethod(ReactNativeHost::class.java, app.reactNativeHost, "getPackages")
  val context = BridgeReactContext(app)
  // Every call builds new module instances, so state is never shared between two appModules()
  // calls.
  return packages.flatMap { it.createNativeModules(context) }
}

/**
 * Fails unless exactly one registered module is a T.
 */
inline fun <reified T : NativeModule> appModule(): T = appModules().filterIsInstance<T>().single()

/** Calls a @ReactMethod and waits for its promise to be settled. */
fun call(method: (Promise) -> Unit): Settled = Settled().also(method).await()

/** A promise that records what it was settled with: a value, or an error code. */
class Settled : Promise {
  private val done = CountDownLatch(1)
  // Read after await; the latch's count-down makes these writes visible to the waiting thread.
  var value: Any? = null
  var code: String? = null

  // Fails the test after 30 seconds instead of hanging when a method never settles its promise.
  fun await() = apply { assertTrue("promise settled", done.await(30, TimeUnit.SECONDS)) }

  private fun settle(value: Any?, code: String?) {
    this.value = value
    this.code = code
    done.countDown()
  }

  override fun resolve(value: Any?) = settle(value, null)
  override fun reject(code: String, message: String?) = settle(null, code)
  override fun reject(code: String, throwable: Throwable?) = settle(null, code)
  override fun reject(code: String, message: String?, throwable: Throwable?) = settle(null, code)
  // A reject without a code leaves value and code both null, the same as resolve(null).
  override fun reject(throwable: Throwable) = settle(null, null)
  override fun reject(throwable: Throwable, userInfo: WritableMap) = settle(null, null)
  override fun reject(code: String, userInfo: WritableMap) = settle(null, code)
  override fun reject(code: String, throwable: Throwable?, userInfo: WritableMap) = settle(null, code)
  override fun reject(code: String, message: String?, userInfo: WritableMap) = settle(null, code)
  override fun reject(code: String?, message: String?, throwable: Throwable?, userInfo: WritableMap?) =
    settle(null, code)
  @Deprecated("JS gets a code") override fun reject(message: String) = settle(null, null)
}
