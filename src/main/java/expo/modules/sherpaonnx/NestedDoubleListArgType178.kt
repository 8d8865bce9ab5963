/*
 * Singleton function object returning the KType of List<List<Double>>, with both nested type
 * arguments.
 */
package expo.modules.sherpaonnx

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object NestedDoubleListArgType178 : Function0<KType> {
  override fun invoke(): KType = typeOf<List<List<Double>>>()
}
