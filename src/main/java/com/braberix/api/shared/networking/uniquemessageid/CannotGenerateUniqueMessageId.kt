/*
 * No unique message id could be made (no KSN is available), so the request must not be sent. An
 * IOException, so that OkHttp hands it from an interceptor to the call's failure callback.
 */
package com.braberix.api.shared.networking.uniquemessageid

import java.io.IOException

class CannotGenerateUniqueMessageId : IOException("Cannot generate unique message id")
