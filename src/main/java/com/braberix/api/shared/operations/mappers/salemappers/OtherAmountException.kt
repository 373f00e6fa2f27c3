/*
 * The sale or tip amount could not be read.
 */
package com.braberix.api.shared.operations.mappers.salemappers

class OtherAmountException : Exception("The sale or tip amount could not be read.")
