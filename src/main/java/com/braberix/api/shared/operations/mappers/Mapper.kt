/*
 * Maps one object into another, such as an operation DTO into the operation to run.
 */
package com.braberix.api.shared.operations.mappers

interface Mapper<F, T> {
    fun mapFrom(from: F): T
}
