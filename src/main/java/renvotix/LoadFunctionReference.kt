/*
 * A two-argument function reference handed to the descriptor loader; invoking it passes the proto
 * to p0.j. Its name, its owner class v_2 and its JVM signature let reflection treat it as a
 * reference to loadFunction.
 */
package renvotix

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer
import kotlin.reflect.jvm.internal.impl.descriptors.e_2
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import oj.v_2

object LoadFunctionReference : FunctionReference(2), Function2<v_2, ProtoBuf.Function, e_2> {
    override fun invoke(p0: v_2, p1: ProtoBuf.Function) = p0.j(p1)

    override val name: String
        get() = "loadFunction"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(v_2::class.java)

    override fun getSignature(): String =
        "loadFunction(Lorg/jetbrains/kotlin/metadata/ProtoBuf\$Function;)Lorg/jetbrains/kotlin/descriptors/SimpleFunctionDescriptor;"
}
