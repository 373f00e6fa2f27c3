/*
 * Adds a read-only integer arity to li.f_2, keeping its type parameter R.
 */
package kotlin.jvm.internal

interface r_2<R> : li.f_2<R> {

    val arity: Int
}
