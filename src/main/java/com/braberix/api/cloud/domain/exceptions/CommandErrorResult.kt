package com.braberix.api.cloud.domain.exceptions

/**
 * Failure outcome of a cloud command executor.
 */
interface CommandErrorResult
