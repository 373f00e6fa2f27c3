/*
 * Holds the summary result codes for removing templates from the printer, and a helper that folds
 * a collection of per-item results into one code. Callers pass a predicate for success and may
 * pass one for failure. Each element is tested against both, and the two flags set during the scan
 * decide between all, partial or no success.
 */
package com.brother.ptouch.sdk

/**
 * Remove templates stored on the printer.
 */
class RemoveTemplate() {
    /**
     * The error code in [makeSummaryCode].
     */
    enum class SummaryErrorCode(val id: Int) {
        /**
         * Codes run upward from 21000, with UnknownError set apart at 21099.
         */
        AllSuccess(21000),
        PartialSuccess(21001),
        AllFailed(21002),
        InitializationFailed(21003),
        InvalidArgument(21004),
        UnknownError(21099);

        companion object {
            /**
             * This is a function to summarize the successes in the array.
             * The result will be.
             *
             * * AllSuccess: When only successes are included in an array.
             * * PartialSuccess: When successes and failures are included in an array.
             * * AllFailed: When only failures are included in an array, or the array is empty.
             *
             * @return Summary error code.
             * @param array A list of the results.
             * @param isSuccessBlock A Boolean judgment block to determine if an element is a success.
             * Failures are also determined by this block.
             */
            @JvmStatic
            fun <T> makeSummaryCode (
                array: Collection<T>,
                isSuccessBlock: (T)->Boolean
            ): SummaryErrorCode {

                // Passing null makes every element that is not a success count as a failure.
                return makeSummaryCode(array, isSuccessBlock, null)
            }

            /**
             * This is a function to summarize the successes in the array.
             * The result will be.
             *
             * * AllSuccess: When only successes are included in an array.
             * * PartialSuccess: When successes and failures are included in an array.
             * * AllFailed: When only failures are included in an array, or the array is empty.
             *
             * @return Summary error code.
             * @param array A list of the results.
             * @param isSuccessBlock A Boolean judgment block to determine if an element is a success.
             * @param isFailureBlock A Boolean judgment block to determine if an element is a failure.
             * If isFailureBlock is null, the failure will be determined by isSuccessBlock.
             */
            @JvmStatic
            fun <T> makeSummaryCode (
                array: Collection<T>,
                isSuccessBlock: (T)->Boolean,
                isFailureBlock: ((T)->Boolean)?
            ): SummaryErrorCode {
                // Both flags start false, so an empty collection leaves them unset and ends as
                // AllFailed.
                var hasSuccess = false
                var hasFailure = false
                for (value in array) {
                    if (isSuccessBlock(value)) {
                        hasSuccess = true
                    }

                    // When a failure block is given, an element can count as neither or as both.
                    // For example, if both blocks return false for every element, the result is
                    // AllFailed even though nothing failed. Without a failure block, the success
                    // block is called a second time for each element.
                    val isFailure = isFailureBlock?.invoke(value) ?: (!isSuccessBlock(value))
                    if (isFailure) {
                        hasFailure = true
                    }
                }

                // Success gives AllSuccess only when no failure was seen: results [true, false]
                // give PartialSuccess, and [true, true] give AllSuccess.
                if (hasSuccess) {
                    if (hasFailure) {
                        return PartialSuccess
                    } else {
                        return AllSuccess
                    }
                } else {
                    // Only failures, or an empty collection.
                    return AllFailed
                }
            }
        }
    }
}
