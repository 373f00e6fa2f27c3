/*
 * Pairs a descriptor string with a set of integer indices, so duplicate indices collapse into one.
 */
package app.signature

class BoxedSignature(val newDescriptor: String, val boxedIndices: Set<Int>)
