/*
 * Singleton function object returning the KType of List<Double>, keeping the Double type argument.
 */
package expo.modules.sherpaonnx

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object DoubleListArgType189 : Function0<KType> {
  override fun invoke(): KType = typeOf<List<Double>>()
}
