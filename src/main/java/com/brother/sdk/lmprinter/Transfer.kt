/*
 * Defines the summary codes for file transfer results, numbered from 10000, and a helper that
 * reduces a collection of per-item outcomes to one code. The helper walks the collection once and
 * notes whether any element passed the success predicate and whether any counted as a failure. It
 * then picks all, partial or no success from those two flags. The shorter overload forwards to it
 * with no failure predicate.
 */
package com.brother.sdk.lmprinter

/**
 * Uses for manipulation files.
 */
class Transfer {

    /**
     * Error code to make "makeSummaryCode"
     */
    enum class SummaryErrorCode(val id: Int) {
        /**
         * These values sit in the 10000 range, apart from the 21000 range that RemoveTemplate uses
         * for codes with the same names.
         */
        AllSuccess(10000),
        PartialSuccess(10001),
        AllFailed(10002),
        InitializationFailed(10003),
        InvalidArgument(10004),
        UnknownError(10099);

        companion object {
            
            /**
             * This is a function to summarize the successes in the array.
             * The result will be.
             * ```
             * - AllSuccess: When only successes are included in an array.
             * - PartialSuccess: When successes and failures are included in an array.
             * - AllFailed: When only failures are included in an array, or the array is empty.
             * ```
             *
             * @return Summary error code.
             *
             * @param array A list of the results.
             * @param isSuccessBlock  A Boolean judgment block to determine if an element is a success.
             * Failures are also determined by this block.
             */
            @JvmStatic
            fun <T> makeSummaryCode (
                array: Collection<T>,
                isSuccessBlock: (T)->Boolean
            ): SummaryErrorCode {
                
                return makeSummaryCode(array, isSuccessBlock, null)
            }
            /**
             * This is a function to summarize the successes in the array.
             * The result will be.
             * ```
             * - AllSuccess: When only successes are included in an array.
             * - PartialSuccess: When successes and failures are included in an array.
             * - AllFailed: When only failures are included in an array, or the array is empty.
             * ```
             *
             * @return Summary error code.
             *
             * @param array A list of the results.
             * @param isSuccessBlock  A Boolean judgment block to determine if an element is a success.
             * @param isFailureBlock If isFailureBlock is null, the failure will be determined by isSuccessBlock.
             */
            @JvmStatic
            fun <T> makeSummaryCode (
                array: Collection<T>,
                isSuccessBlock: (T)->Boolean,
                isFailureBlock: ((T)->Boolean)?
            ): SummaryErrorCode {
                // The flags only ever turn on, so the order of the collection does not matter and
                // one success anywhere is enough.
                var hasSuccess = false
                var hasFailure = false
                for (value in array) {
                    if (isSuccessBlock(value)) {
                        hasSuccess = true
                    }

                    // The elvis operator negates the success block only when no failure block was
                    // passed. A given failure block is used as is, so an element may count as
                    // both. For example, if both blocks return true for one element, that single
                    // element alone gives PartialSuccess.
                    val isFailure = isFailureBlock?.invoke(value) ?: (!isSuccessBlock(value))
                    if (isFailure) {
                        hasFailure = true
                    }
                }

                // Traced: outcomes [ok, error, ok] set both flags and return PartialSuccess.
                // Outcomes [error, error] never set hasSuccess and return AllFailed, as does an
                // empty list.
                if (hasSuccess) {
                    if (hasFailure) {
                        return SummaryErrorCode.PartialSuccess
                    } else {
                        return SummaryErrorCode.AllSuccess
                    }
                } else {
                    // Only failures, or an empty collection.
                    return SummaryErrorCode.AllFailed
                }
            }

        }
    }

}
