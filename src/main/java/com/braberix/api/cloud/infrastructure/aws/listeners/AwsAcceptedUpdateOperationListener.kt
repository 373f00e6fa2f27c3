/*
 * Accepted-operation listener for update responses, with all parsing inherited.
 */
package com.braberix.api.cloud.infrastructure.aws.listeners

import com.braberix.api.shared.ClassParser

class AwsAcceptedUpdateOperationListener(classParser: ClassParser) :
    AwsAcceptedOperationListener(classParser)
