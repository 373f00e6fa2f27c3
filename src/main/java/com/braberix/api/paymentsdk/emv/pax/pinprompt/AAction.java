/*
 * Base for a step that marks itself as the transaction context's current action, notifies an
 * optional start listener, then runs subclass work in process(); completion is reported later
 * through setResult, which reaches the end listener only if one was set.
 */
package com.braberix.api.paymentsdk.emv.pax.pinprompt;

import com.braberix.api.paymentsdk.InstancesManager;

public abstract class AAction {
    private ActionStartListener startListener;
    private ActionEndListener endListener;

    public AAction(ActionStartListener startListener) {
        this.startListener = startListener;
    }

    public abstract void process();

    public void execute() {
        // Registration comes before onStart, so a start listener already sees this action as
        // current.
        InstancesManager.getTransContext().setCurrentAction(AAction.this);
        if (startListener != null) startListener.onStart(this);
        process();
    }

    public void setEndListener(ActionEndListener endListener) {
        this.endListener = endListener;
    }

    public void setResult(ActionResult result) {
        if (endListener != null) {
            endListener.onEnd(this, result);
        }
    }

    public interface ActionStartListener {
        void onStart(AAction action);
    }

    public interface ActionEndListener {
        void onEnd(AAction action, ActionResult result);
    }
}
