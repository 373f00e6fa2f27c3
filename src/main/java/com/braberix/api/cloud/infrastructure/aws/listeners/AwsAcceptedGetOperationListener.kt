/*
 * Accepted-operation listener for get responses, with all parsing inherited.
 */
package com.braberix.api.cloud.infrastructure.aws.listeners

import com.braberix.api.shared.ClassParser

class AwsAcceptedGetOperationListener(classParser: ClassParser) :
    AwsAcceptedOperationListener(classParser)
