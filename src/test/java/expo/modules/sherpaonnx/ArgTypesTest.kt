/*
 * Checks every listed ArgType value against the Kotlin type named by the start of its class name.
 */
package expo.modules.sherpaonnx

import kotlin.reflect.KType
import kotlin.reflect.typeOf
import org.junit.Assert.assertEquals
import org.junit.Test

class ArgTypesTest {
  @Test
  fun eachArgTypeReturnsTheTypeItsNameSays() {
    val byName = mapOf(
      "Int" to typeOf<Int>(),
      "Double" to typeOf<Double>(),
      "String" to typeOf<String>(),
      "DoubleList" to typeOf<List<Double>>(),
      "NestedDoubleList" to typeOf<List<List<Double>>>())
    val argTypes: List<() -> KType> = listOf(
      DoubleArgType185, DoubleArgType190, DoubleListArgType148, DoubleListArgType174,
      DoubleListArgType184, DoubleListArgType189, IntArgType145, IntArgType147, IntArgType149,
      IntArgType151, IntArgType152, IntArgType154, IntArgType155, IntArgType158, IntArgType160,
      IntArgType164, IntArgType167, IntArgType170, IntArgType172, IntArgType176, IntArgType18,
      IntArgType180, IntArgType183, IntArgType187, NestedDoubleListArgType178, StringArgType15,
      StringArgType161, StringArgType173, StringArgType177, StringArgType181, StringArgType188)
    for (argType in argTypes) {
      // The class's simple name drives the check: NestedDoubleListArgType178 gives the prefix
      // NestedDoubleList, which maps to List<List<Double>>. An unknown prefix makes getValue
      // throw, and the name is the failure message.
      val name = argType.javaClass.simpleName
      assertEquals(name, byName.getValue(name.substringBefore("ArgType")), argType())
    }
  }
}
