/*
 * Stand-in for React Native's native runtime (Hermes, JSI, Fabric and the feature-flag JNI), whose
 * Android-only .so libraries cannot load on a desktop JVM. Robolectric starts this application in
 * place of MainApplication: it installs JVM-only feature flags instead of loading the native side,
 * and its React host runs no JS bundle. Only the members on MainActivity's path do anything.
 */
package pl.ixlelix.mindump

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.facebook.react.MemoryPressureRouter
import com.facebook.react.ReactHost
import com.facebook.react.ReactInstanceEventListener
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.queue.ReactQueueConfiguration
import com.facebook.react.common.LifecycleState
import com.facebook.react.devsupport.interfaces.DevSupportManager
import com.facebook.react.interfaces.TaskInterface
import com.facebook.react.interfaces.fabric.ReactSurface
import com.facebook.react.internal.featureflags.ReactNativeFeatureFlags
import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsForTests
import com.facebook.react.internal.featureflags.ReactNativeNewArchitectureFeatureFlagsDefaults
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler

class JvmMainApplication : MainApplication() {
  /**
   * Returns a JvmReactHost that runs no JS, not the default host built from reactNativeHost.
   */
  override val reactHost: JvmReactHost by lazy { JvmReactHost() }

  /**
   * Unlike MainApplication.onCreate, this skips super.onCreate(), SoLoader.init and load(); it
   * only sets feature flags.
   */
  override fun onCreate() {
    ReactNativeFeatureFlagsForTests.setUp()
    ReactNativeFeatureFlags.override(ReactNativeNewArchitectureFeatureFlagsDefaults())
  }
}

/** The React host: a surface is an empty ReactRootView; back goes to the activity's default handler. */
class JvmReactHost : ReactHost {
  val surfaces = mutableListOf<ReactSurface>()
  private var backHandler: DefaultHardwareBackBtnHandler? = null

  override fun createSurface(context: Context, moduleName: String, initialProps: Bundle?): ReactSurface {
    val view = ReactRootView(context)
    return object : ReactSurface {
      override val surfaceID = surfaces.size
      override val moduleName = moduleName
      override val isRunning = true
      override val view = view
      override val context = context
      override fun prerender() = off()
      override fun start() = done()
      override fun stop() = done()
      override fun clear() {}
      override fun detach() {}
    }.also { surfaces.add(it) }
  }

  override fun onHostResume(activity: Activity?, defaultBackButtonImpl: DefaultHardwareBackBtnHandler?) {
    backHandler = defaultBackButtonImpl
  }

  // As the JS side does when no screen handles back.
  override fun onBackPressed(): Boolean {
    backHandler?.invokeDefaultOnBackPressed()
    return true
  }

  override fun onHostResume(activity: Activity?) {}
  override fun onHostLeaveHint(activity: Activity?) {}
  override fun onHostPause(activity: Activity?) {}
  override fun onHostPause() {}
  override fun onHostDestroy() {}
  override fun onHostDestroy(activity: Activity?) {}
  override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {}
  override fun onWindowFocusChange(hasFocus: Boolean) {}
  override fun onNewIntent(intent: Intent) {}
  override fun onConfigurationChanged(context: Context) {}

  override val lifecycleState: LifecycleState get() = off()
  override val currentReactContext: ReactContext? = null
  override val devSupportManager: DevSupportManager get() = off()
  override val reactQueueConfiguration: ReactQueueConfiguration? = null
  override val memoryPressureRouter: MemoryPressureRouter get() = off()
  override fun start() = off()
  override fun reload(reason: String) = off()
  override fun destroy(reason: String, ex: Exception?) = off()
  override fun destroy(reason: String, ex: Exception?, onDestroyFinished: (Boolean) -> Unit) = off()
  override fun invalidate() {}
  override fun addBeforeDestroyListener(onBeforeDestroy: () -> Unit) {}
  override fun removeBeforeDestroyListener(onBeforeDestroy: () -> Unit) {}
  override fun addReactInstanceEventListener(listener: ReactInstanceEventListener) {}
  override fun removeReactInstanceEventListener(listener: ReactInstanceEventListener) {}

  private fun done(): TaskInterface<Void> = com.facebook.react.runtime.internal.bolts.Task.forResult(null)
  private fun off(): Nothing = throw UnsupportedOperationException("no React Native runtime on the JVM")
}
