/*
 * Declares the entry point that Hilt_TransferActivity casts its component to for injection.
 */
package compose.singletons;

import com.fensaren.phone_manage.manage.activity.TransferActivity;

public interface TransferActivityComponent {
    void injectTransferActivity(TransferActivity transferActivity);
}
