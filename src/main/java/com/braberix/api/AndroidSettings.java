/*
 * Shows a non-cancelable dialog asking the user to turn on location, and checks whether the GPS
 * provider is enabled. The dialog builder is created lazily from the current activity and cached
 * in a field until another activity becomes current, or it can be replaced through the setter.
 * Dialogs shown over one activity therefore reuse the same builder instance.
 */
package com.braberix.api;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.braberix.api.applicationprovider.ActivityProvider;
import com.braberix.api.applicationprovider.ApplicationProvider;
import com.braberix.api.shared.i18n.I18n;
import com.braberix.api.shared.i18n.I18nStrings;

public class AndroidSettings {

    private AlertDialog.Builder builder;

    private Context builderActivity;

    public void buildAlertMessageNoLocation() {

        // The local name shadows the field but holds the cached builder, so each call reconfigures
        // that same builder before creating a new dialog.
        final AlertDialog.Builder builder = getAlertDialogBuilder();
        builder.setMessage(I18n.translate(I18nStrings.LOCATION_SERVICE_DISABLED))
                .setCancelable(false)
                .setPositiveButton(I18n.translate(I18nStrings.BN_CONFIRM),
                        (dialog, id) -> ActivityProvider.getCurrentActivity().
                                startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                .setNegativeButton(I18n.translate(I18nStrings.DIALOG_CANCEL),
                        (dialog, id) -> dialog.cancel());
        final AlertDialog alert = builder.create();
        alert.show();
    }

    public AlertDialog.Builder getAlertDialogBuilder() {
        final Context activity = ActivityProvider.getCurrentActivity();
        if (builder == null || (builderActivity != null && builderActivity != activity)) {
            // The builder is bound to the current activity and is created again when another
            // activity becomes current. A builder passed to the setter is kept as given.
            builder = new AlertDialog.Builder(activity);
            builderActivity = activity;
        }
        return builder;
    }

    public boolean isLocationEnabled() {
        final LocationManager locationManager = (LocationManager) ApplicationProvider.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked, so this returns false even when other location
        // providers are on.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

    }

    public void setAlertDialogBuilder(AlertDialog.Builder builder) {
        this.builder = builder;
        this.builderActivity = null;

    }
}
