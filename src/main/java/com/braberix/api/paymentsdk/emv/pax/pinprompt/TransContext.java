/*
 * Remembers the action that is running in the current transaction, such as a PIN prompt.
 */
package com.braberix.api.paymentsdk.emv.pax.pinprompt;

public class TransContext {
    private AAction currentAction;

    public AAction getCurrentAction() {
        return currentAction;
    }

    public void setCurrentAction(AAction currentAction) {
        this.currentAction = currentAction;
    }
}
