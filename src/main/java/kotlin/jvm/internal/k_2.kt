/*
 * Extends hj.g with a method u that returns a JVM Class object.
 */
package kotlin.jvm.internal

interface k_2 : hj.g {

    fun u(): Class<*>
}
