// Stand-in for the PAX POSLink management commands: the vendor SDK is not served; init fails, as no terminal answers.
package com.pax.poslinksemiintegration.manage;

import com.pax.poslinkadmin.ExecutionResult;

public final class Manage {
    public ExecutionResult<InitResponse> init() {
        return ExecutionResult.failure("No PAX terminal is available.");
    }
}
