/*
 * Exposes the envelope crypto native module to React Native, with one module per context and no
 * view managers.
 */
package pl.ixlelix.mindump.crypto

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class MindumpEnvelopeCryptoPackage : ReactPackage {
  /**
   * Each call builds a new module, but every instance shares the companion object's key map and
   * worker thread.
   */
  override fun createNativeModules(ctx: ReactApplicationContext): List<NativeModule> =
    listOf(MindumpEnvelopeCryptoModule(ctx))

  override fun createViewManagers(ctx: ReactApplicationContext): List<ViewManager<*, *>> =
    emptyList()
}
