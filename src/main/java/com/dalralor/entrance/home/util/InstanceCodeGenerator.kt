/*
 * Turns a plain Java object into Kotlin source text that rebuilds it. The text is a no-argument
 * constructor call followed by an apply block with one assignment per instance field.
 * acceptsObject uses KotlinClassChecks to decide which objects this printer handles. generateCode
 * reads each field by reflection and passes its value to the caller's generateConstructor
 * callback. For primitive arrays it instead writes a matching xxxArrayOf(...) call, running each
 * element through the callback.
 */
package com.dalralor.entrance.home.util

import com.airbnb.mvrx.mocking.printer.TypePrinter
import java.lang.reflect.Field
import java.lang.reflect.Modifier

class InstanceCodeGenerator : TypePrinter<Any> {
    /**
     * Accepts only objects whose class carries no Kotlin metadata, that are not boxed primitives
     * or Strings, and that are not arrays. For example, the String "a" and a boxed 5 are both
     * rejected.
     */
    override fun acceptsObject(obj: Any): Boolean {
        val acceptable =
            !(KotlinClassChecks.isKotlinClass(obj::class) || KotlinClassChecks.isPrimitiveInstance(
                obj
            ) || obj.javaClass.isArray)
        return acceptable
    }

    /**
     * For a class Foo with fields count_ = 3 and data = [1, 2] as bytes, the result is
     * "Foo().apply{", then "count = " plus the callback text for 3, then "data = byteArrayOf("
     * with the callback texts for 1 and 2 joined by a comma, then "}". Each of these parts ends
     * with a newline.
     */
    override fun generateCode(
        instance: Any,
        generateConstructor: (Any?) -> String
    ): String {
        val clazz = instance.javaClass
        val simpleName = clazz.simpleName
        val stringBuilder = StringBuilder()
        stringBuilder.append("$simpleName().apply{\n")
        // Class.forName looks the class up by the instance's own name. declaredFields lists only
        // fields declared directly on that class, so inherited fields never appear in the output.
        val proxyClazz = Class.forName(clazz.name)
        val fields: Array<Field> = proxyClazz.declaredFields
        for (field in fields) {
            // Static fields belong to the class rather than the instance, so they are not emitted.
            if (Modifier.isStatic(field.modifiers)) {
                continue
            }
            // Turning off access checks lets private fields be read by the get call that follows.
            field.isAccessible = true
            val fieldValue: Any? = field.get(instance)
            var fieldName = field.name
            // Fields with exactly these two names are left out of the output entirely.
            if (fieldName == "bitField0_" || fieldName == "_emptyArray") {
                continue
            }
            // A single trailing underscore is dropped, so a field named name_ is written as "name
            // = ...".
            if (fieldName.endsWith("_")) {
                fieldName = fieldName.substring(0, fieldName.length - 1)
            }

            // Every non-array field, including one holding null, is handed whole to the callback.
            if (!field.type.isArray) {
                stringBuilder.append("$fieldName = ${generateConstructor(fieldValue)}\n")
            } else {
                val fieldType = field.type
                // Each primitive array type is matched by its exact class. Every branch repeats
                // one pattern: open the xxxArrayOf call, append the callback text for each element
                // followed by a comma, then close the call.
                when (fieldType) {
                    ByteArray::class.java -> {
                        stringBuilder.append("$fieldName = byteArrayOf(")
                        val array = fieldValue as ByteArray
                        array.indices.forEach {
                            stringBuilder.append("${generateConstructor(array[it])},")
                        }
                        // Removes the last trailing comma, so "1,2," becomes "1,2". An empty array
                        // has no comma to remove and yields "byteArrayOf()".
                        if (array.isNotEmpty()) stringBuilder.deleteCharAt(stringBuilder.length - 1)
                        stringBuilder.append(")\n")
                    }
                    ShortArray::class.java -> {
                        stringBuilder.append("$fieldName = shortArrayOf(")
                        val array = fieldValue as ShortArray
                        array.indices.forEach {
                            stringBuilder.append("${generateConstructor(array[it])},")
                        }
                        if (array.isNotEmpty()) stringBuilder.deleteCharAt(stringBuilder.length - 1)
                        stringBuilder.append(")\n")
                    }
                    IntArray::class.java -> {
                        stringBuilder.append("$fieldName = intArrayOf(")
                        val array = fieldValue as IntArray
                        array.indices.forEach {
                            stringBuilder.append("${generateConstructor(array[it])},")
                        }
                        if (array.isNotEmpty()) stringBuilder.deleteCharAt(stringBuilder.length - 1)
                        stringBuilder.append(")\n")
                    }
                    LongArray::class.java -> {
                        stringBuilder.append("$fieldName = longArrayOf(")
                        val array = fieldValue as LongArray
                        array.indices.forEach {
                            stringBuilder.append("${generateConstructor(array[it])},")
                        }
                        if (array.isNotEmpty()) stringBuilder.deleteCharAt(stringBuilder.length - 1)
                        stringBuilder.append(")\n")
                    }
                    CharArray::class.java -> {
                        stringBuilder.append("$fieldName = charArrayOf(")
                        val array = fieldValue as CharArray
                        array.indices.forEach {
                            stringBuilder.append("${generateConstructor(array[it])},")
                        }
                        if (array.isNotEmpty()) stringBuilder.deleteCharAt(stringBuilder.length - 1)
                        stringBuilder.append(")\n")
                    }
                    FloatArray::class.java -> {
                        stringBuilder.append("$fieldName = floatArrayOf(")
                        val array = fieldValue as FloatArray
                        array.indices.forEach {
                            stringBuilder.append("${generateConstructor(array[it])},")
                        }
                        if (array.isNotEmpty()) stringBuilder.deleteCharAt(stringBuilder.length - 1)
                        stringBuilder.append(")\n")
                    }
                    DoubleArray::class.java -> {
                        stringBuilder.append("$fieldName = doubleArrayOf(")
                        val array = fieldValue as DoubleArray
                        array.indices.forEach {
                            stringBuilder.append("${generateConstructor(array[it])},")
                        }
                        if (array.isNotEmpty()) stringBuilder.deleteCharAt(stringBuilder.length - 1)
                        stringBuilder.append(")\n")
                    }
                    BooleanArray::class.java -> {
                        stringBuilder.append("$fieldName = booleanArrayOf(")
                        val array = fieldValue as BooleanArray
                        array.indices.forEach {
                            stringBuilder.append("${generateConstructor(array[it])},")
                        }
                        if (array.isNotEmpty()) stringBuilder.deleteCharAt(stringBuilder.length - 1)
                        stringBuilder.append(")\n")
                    }
                    else -> {
                        // Object arrays such as Array<String> match no primitive branch, so the
                        // whole array goes to the callback.
                        stringBuilder.append("$fieldName = ${generateConstructor(fieldValue)}\n")
                    }
                }
            }
        }
        // Closes the apply block opened before the field loop.
        return stringBuilder.append("}\n").toString()
    }
}
