/*
 * Four ordered LED states, whose declaration order drives the lighting comparisons.
 */
package com.braberix.api.paymentsdk.emv.pax.ctls

enum class ContactlessLightsState {
    FIRST_LED,
    SECOND_LED,
    THIRD_LED,
    FOURTH_LED
}
