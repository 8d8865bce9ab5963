/*
 * Builds the app's React Native host with its two native module packages, the new architecture on
 * and developer support off, and brings up the native side at start. onCreate initialises SoLoader
 * before load(), which loads the new-architecture native libraries through it.
 */
package pl.ixlelix.mindump

import android.app.Application
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint.load
import com.facebook.react.defaults.DefaultReactHost.getDefaultReactHost
import com.facebook.react.defaults.DefaultReactNativeHost
import com.facebook.react.soloader.OpenSourceMergedSoMapping
import com.facebook.soloader.SoLoader
import pl.ixlelix.mindump.crypto.MindumpEnvelopeCryptoPackage
import pl.ixlelix.mindump.saf.MindumpSafCopyPackage

/**
 * Open so that JvmMainApplication can override reactHost and onCreate.
 */
open class MainApplication : Application(), ReactApplication {

  override val reactNativeHost: ReactNativeHost =
      object : DefaultReactNativeHost(this) {
        // This order is the module order the tests expect.
        override fun getPackages(): List<ReactPackage> =
            listOf(MindumpEnvelopeCryptoPackage(), MindumpSafCopyPackage())

        override fun getUseDeveloperSupport(): Boolean = false

        override val isNewArchEnabled: Boolean = true
      }

  override val reactHost: ReactHost
    get() = getDefaultReactHost(applicationContext, reactNativeHost)

  override fun onCreate() {
    super.onCreate()
    SoLoader.init(this, OpenSourceMergedSoMapping)
    load()
  }
}
