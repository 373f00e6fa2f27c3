package com.braberix.api.shared

/**
 * Annotation, when applied to a class, field or function, indicates that it is excluded from coverage.
 */
@MustBeDocumented
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.FIELD, AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class ExcludeFromCoverage(
    /**
     * The reason for excluding the code block from coverage.
     */
    val reason: String = ""
)
