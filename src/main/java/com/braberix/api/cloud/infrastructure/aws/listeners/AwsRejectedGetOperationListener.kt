/*
 * Receives shadow error messages for rejected get operations.
 */
package com.braberix.api.cloud.infrastructure.aws.listeners

import com.braberix.api.shared.ClassParser

class AwsRejectedGetOperationListener(classParser: ClassParser) :
    AwsRejectedOperationListener(classParser) {
}
