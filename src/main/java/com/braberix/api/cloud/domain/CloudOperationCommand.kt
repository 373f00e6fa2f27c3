package com.braberix.api.cloud.domain

interface CloudOperationCommand {
    fun execute(): Boolean
}
