/*
 * The sale amount plus tip has more digits than the host accepts.
 */
package com.braberix.api.shared.operations.mappers.salemappers

class AmountMaxLengthException : Exception("The sale amount plus tip has more digits than the host accepts.")
