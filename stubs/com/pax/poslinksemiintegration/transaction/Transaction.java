// Stand-in for the PAX POSLink transaction commands: the vendor SDK is not served; a credit request fails, as no terminal answers.
package com.pax.poslinksemiintegration.transaction;

import com.pax.poslinkadmin.ExecutionResult;

public final class Transaction {
    public ExecutionResult<DoCreditResponse> doCredit(DoCreditRequest request) {
        return ExecutionResult.failure("No PAX terminal is available.");
    }
}
