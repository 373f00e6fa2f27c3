/*
 * The outcome that an action hands to its end listener when it finishes.
 */
package com.braberix.api.paymentsdk.emv.pax.pinprompt;

public class ActionResult {
}
