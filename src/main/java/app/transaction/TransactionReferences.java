/*
 * Reads the transaction reference from an operation command's options, returning it only when
 * those options are internal options and an empty string otherwise.
 */
package app.transaction;

import com.braberix.api.operationinitializer.commands.OperationInitializerCommand;
import com.braberix.api.shared.options.CommonInternalOptions;
import com.braberix.api.shared.options.Options;

public abstract class TransactionReferences {

    // Only internal options carry a transaction reference; other options yield an empty string.
    public static String extractTransactionReference(
            OperationInitializerCommand command) {
        String transactionId = "";
        Options options = command.getOptions();
        // A null options object also fails the instanceof test, so it ends as the empty string
        // rather than causing a NullPointerException.
        CommonInternalOptions commonInternalOptions =
                options instanceof CommonInternalOptions
                        ? (CommonInternalOptions) options
                        : null;
        if (commonInternalOptions != null) {
            transactionId = commonInternalOptions.getTransactionReference();
        }

        return transactionId;
    }

    /**
     * Delegates straight to extractTransactionReference, so both methods give the same result for
     * every command.
     */
    public static String resolveTransactionReference(
            OperationInitializerCommand command) {
        return extractTransactionReference(command);
    }
}
