/*
 * Empty result type returned by the parser's native replace call.
 */
package com.starmicronics.stario10.starxpandcommand

internal class ReplacementResult
