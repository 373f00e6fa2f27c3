/*
 * Turns device configuration update statuses into UI feedback: a progress dialog while an update
 * runs, then a toast saying whether it finished or failed. Creating an instance is enough to start
 * receiving statuses, because the constructor registers it with the shared EventHandler.
 */
package com.braberix.api.paymentsdk.utils.ui;

import com.braberix.api.paymentsdk.utils.Utils;
import com.braberix.api.shared.Device;
import com.braberix.api.shared.EventHandler;
import com.braberix.api.shared.Events;
import com.braberix.api.shared.StatusInfo;
import com.braberix.api.shared.i18n.I18n;
import com.braberix.api.shared.i18n.I18nStrings;

public class UIHelper implements Events.CurrentTransactionStatus {

    private EventHandler delegate;

    public UIHelper() {
        // Registration happens here, so callbacks can arrive as soon as construction finishes.
        this.delegate = EventHandler.getInstance();
        delegate.registerEventsDelegate(this);
    }

    @Override
    public void currentTransactionStatus(StatusInfo info, Device device) {
        // Both end states dismiss the dialog opened by UpdateStarted. Any other status is ignored
        // and leaves the UI unchanged.
        switch (info.getStatus()) {
            case UpdateStarted:
                Utils.showProgressDialog();
                Utils.setProgressDialogMessage(I18n.translate(I18nStrings.SERVER_CONNECTING));
                break;

            case UpdateFinished:
                Utils.dismissProgressDialog();
                Utils.showToastMessage(I18n.translate(I18nStrings.TEXT_DEVICE_CONFIG_UPDATE));
                break;

            case UpdateFailed:
                Utils.dismissProgressDialog();
                Utils.showToastMessage(I18n.translate(I18nStrings.TEXT_DEVICE_CONFIG_UPDATE_FAILED));
                break;

        }
    }
}
