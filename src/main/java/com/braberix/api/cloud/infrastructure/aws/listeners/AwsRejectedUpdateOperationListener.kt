/*
 * Receives shadow error messages for rejected update operations.
 */
package com.braberix.api.cloud.infrastructure.aws.listeners

import com.braberix.api.shared.ClassParser

class AwsRejectedUpdateOperationListener(classParser: ClassParser) :
    AwsRejectedOperationListener(classParser)
