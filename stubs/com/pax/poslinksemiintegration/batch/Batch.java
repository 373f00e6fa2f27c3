// Stand-in for the PAX POSLink batch commands: the vendor SDK is not served; a batch close fails, as no terminal answers.
package com.pax.poslinksemiintegration.batch;

import com.pax.poslinkadmin.ExecutionResult;

public final class Batch {
    public ExecutionResult<BatchCloseResponse> batchClose(BatchCloseRequest request) {
        return ExecutionResult.failure("No PAX terminal is available.");
    }
}
