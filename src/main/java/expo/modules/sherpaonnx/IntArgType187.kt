/*
 * Singleton no-argument function whose invoke returns the reflected non-nullable Int KType.
 */
package expo.modules.sherpaonnx

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object IntArgType187 : Function0<KType> {
  override fun invoke(): KType = typeOf<Int>()
}
