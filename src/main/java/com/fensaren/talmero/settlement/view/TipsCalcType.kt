/*
 * Two-value choice for how a tip is given: a fixed amount or a percent.
 */
package com.fensaren.talmero.settlement.view

enum class TipsCalcType {
    amount,
    percent,
}
