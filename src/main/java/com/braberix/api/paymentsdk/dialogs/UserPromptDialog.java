/*
 * Shows a full-screen prompt with one button per choice for the MSR menu, application, account
 * type or language, and reports the pick to a UserDialogListner. The constructor stores the
 * listener, prompt type and button labels, and setDataList supplies the lists that the selected
 * values come from. In onCreate, setHeaderMessageAndButtonSize picks the title and button count,
 * and then showDynamicButton builds the buttons. Pressing a button dismisses the dialog and maps
 * its index to an onSave value. Cancel reports onCancelled, and an unanswered prompt reports
 * onTimeOut.
 */
package com.braberix.api.paymentsdk.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braberix.api.paymentsdk.InstancesManager;
import com.braberix.api.paymentsdk.callback.UserDialogListner;
import com.braberix.api.paymentsdk.enums.AlertDialogType;
import com.braberix.api.paymentsdk.utils.AppInfoUtil;
import com.braberix.api.shared.AccountType;
import com.braberix.api.shared.Logger;
import com.braberix.api.shared.Manufacturer;
import com.braberix.api.shared.config.domain.CodeBlock;
import com.braberix.api.shared.i18n.I18n;
import com.braberix.api.shared.i18n.I18nStrings;
import com.braberix.api.shared.objects.R;
import com.pax.jemv.clcommon.EMV_APPLIST;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Dialog allowing to the user select among MSR menu entries, Application,
 * Account type, language
 */
public class UserPromptDialog extends Dialog {
    private final int ZERO_INDEX = 0;
    private final int FIRST_INDEX = 1;
    private Context context;
    private Button btnCancel;
    private List<EMV_APPLIST> applList;
    private List<CodeBlock> codeBlocks;
    private List<String> multiLanguageLocales;
    private UserDialogListner dialogListener;
    private LinearLayout linearLayout;
    /**
     * Loop counter shared with showDynamicButton; each click handler keeps its own copy of the
     * index.
     */
    private int buttonIndex = ZERO_INDEX;
    /**
     * Number of buttons to build. It stays zero for an unknown type or for APP_SELECTION on a
     * non-PAX device, which leaves only Cancel.
     */
    private int btnNumber = ZERO_INDEX;
    private AlertDialogType alertType;
    private TextView tvAlertTitle;
    /**
     * Timeout in milliseconds, derived in onCreate from the configured value in seconds.
     */
    private long userInputPromptTimeOut;
    private List<String> spinnerData;
    private Timer promptTimer;
    private final AtomicBoolean answered = new AtomicBoolean(false);

    public UserPromptDialog(Context context, UserDialogListner callback, AlertDialogType alertType,
                            List<String> spinnerData) {
        this(context, R.style.pop_up_dialog);
        this.context = context;
        this.dialogListener = callback;
        this.alertType = alertType;
        this.spinnerData = spinnerData;
    }

    /**
     * Applies the theme; the public constructor chains here and then sets the remaining fields.
     */
    private UserPromptDialog(Context context, int themeResId) {
        super(context, themeResId);

    }

    /**
     * Must be called before the dialog is shown, because onCreate reads the size of codeBlocks or
     * applList, and a click reads codeBlocks or multiLanguageLocales.
     */
    public void setDataList(List<CodeBlock> codeBlocks, List<EMV_APPLIST> applList,
                            List<String> multiLanguageLocales) {
        this.codeBlocks = codeBlocks;
        this.applList = applList;
        this.multiLanguageLocales = multiLanguageLocales;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(com.braberix.api.paymentsdk.R.layout.layout_dialog_prompt);
        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            this.getWindow().setAttributes(params);
        }
        btnCancel = findViewById(com.braberix.api.paymentsdk.R.id.cancel);
        btnCancel.setText(I18n.translate(I18nStrings.CANCEL));
        linearLayout = findViewById(com.braberix.api.paymentsdk.R.id.spinner_layout);
        tvAlertTitle = findViewById(com.braberix.api.paymentsdk.R.id.alert_tittle);
        tvAlertTitle.setText(I18n.translate(I18nStrings.SELECT_APPLICATION));
        // Converts seconds to milliseconds; for example, 30 becomes 30000.
        userInputPromptTimeOut = InstancesManager.getConfigManager().generalConfig().getUserInputTimeout() * 1000L;
        setHeaderMessageAndButtonSize();
        showDynamicButton();

        // Cancel Button pressed
        btnCancel.setOnClickListener(v -> {
            UserPromptDialog.this.cancel();
            dialogListener.onCancelled();
        });
        // The one-shot timer dismisses the dialog only if it is still showing, so a prompt already
        // answered or cancelled gets no onTimeOut.
        promptTimer = new Timer();
        promptTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (UserPromptDialog.this.isShowing() && answered.compareAndSet(false, true)) {
                    UserPromptDialog.this.dismiss();
                    dialogListener.onTimeOut();
                }
            }
        }, userInputPromptTimeOut);

    }

    @Override
    public void dismiss() {
        if (promptTimer != null) {
            promptTimer.cancel();
        }
        super.dismiss();
    }

    // Handle to call listner function according to selected index
    private void handleButtonPressedEvent(int btnIndex) {
        // btnIndex is the button's view id, which equals its position in the list.
        switch (alertType) {
            case MSR_MENU:
                dialogListener.onSave(codeBlocks.get(btnIndex));
                break;
            case APP_SELECTION:
                // On non-PAX devices no callback is made for this type.
                if (AppInfoUtil.detectDevice() == Manufacturer.PAX)
                    dialogListener.onSave(btnIndex);
                break;
            case ACCOUNT_TYPE_SELECTION:
                // Position 0 maps to CHECKING and 1 to SAVINGS; any other position is logged and
                // reported as cancelled.
                if (btnIndex == ZERO_INDEX) {
                    dialogListener.onSave(AccountType.CHECKING);
                } else if (btnIndex == FIRST_INDEX) {
                    dialogListener.onSave(AccountType.SAVINGS);
                } else {
                    Logger.INSTANCE.error("Account type not saved");
                    dialogListener.onCancelled();
                }
                break;
            case MULTILANGUAGE_SELECTION:
                dialogListener.onSave(multiLanguageLocales.get(btnIndex));
                break;
            default:
                Logger.INSTANCE.error("Alert type not found");
                dialogListener.onCancelled();
                break;
        }
    }

    /**
     * Must run before showDynamicButton, because it sets btnNumber, which bounds the button loop.
     */
    private void setHeaderMessageAndButtonSize() {
        switch (alertType) {
            case MSR_MENU:
                tvAlertTitle.setText(I18n.translate(I18nStrings.TEXT_MSR_MENU_PROMPT));
                btnNumber = codeBlocks.size();
                break;
            case APP_SELECTION:
                tvAlertTitle.setText(I18n.translate(I18nStrings.SELECT_APPLICATION));
                if (AppInfoUtil.detectDevice() == Manufacturer.PAX)
                    btnNumber = applList.size();
                break;
            case ACCOUNT_TYPE_SELECTION:
                tvAlertTitle.setText(I18n.translate(I18nStrings.TEXT_ACCOUNT_TYPE_SELECTION));
                btnNumber = spinnerData.size();
                break;
            case MULTILANGUAGE_SELECTION:
                tvAlertTitle.setText(I18n.translate(I18nStrings.TEXT_MULTILANGUAGE_SELECTION));
                btnNumber = spinnerData.size();
                break;
            default:
                Logger.INSTANCE.error("Alert type not found");
                // Cancels the dialog, then btnNumber remains zero, so showDynamicButton adds no
                // buttons.
                UserPromptDialog.this.cancel();
                dialogListener.onCancelled();
                break;
        }
    }

    private void showDynamicButton() {
        // For every type, each label comes from spinnerData at the same index, so spinnerData
        // needs at least btnNumber entries.
        for (buttonIndex = ZERO_INDEX; buttonIndex < btnNumber; buttonIndex++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            Button button = new Button(context);
            // The id carries the position into the click handler; for example, the third button
            // gets id 2.
            button.setId(buttonIndex);
            final int id_ = button.getId();
            button.setText(spinnerData.get(buttonIndex));
            button.setBackgroundResource(R.drawable.dynamic_button);
            button.setTextAppearance(context, R.style.dynamic_buttons);
            layoutParams.setMargins(0, 0, 0, 10);
            linearLayout.addView(button, layoutParams);
            Button button1 = findViewById(id_);
            button1.setOnClickListener(v -> {
                if (!answered.compareAndSet(false, true)) {
                    return;
                }
                // Dismisses before notifying the listener, so the timeout check afterwards finds
                // the dialog no longer showing.
                UserPromptDialog.this.dismiss();
                handleButtonPressedEvent(id_);
            });
        }

    }

}
