/*
 * The sale amount plus tip is zero.
 */
package com.braberix.api.shared.operations.mappers.salemappers

class AmountIsZeroException : Exception("The sale amount plus tip is zero.")
