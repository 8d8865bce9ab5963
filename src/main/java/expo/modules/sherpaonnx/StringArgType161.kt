/*
 * Singleton no-argument function whose invoke returns the reflected non-nullable String KType.
 */
package expo.modules.sherpaonnx

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object StringArgType161 : Function0<KType> {
  override fun invoke(): KType = typeOf<String>()
}
