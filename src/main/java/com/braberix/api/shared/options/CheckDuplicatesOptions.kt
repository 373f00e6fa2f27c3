/*
 * Options that ask the host to check whether the transaction duplicates an earlier one.
 */
package com.braberix.api.shared.options

interface CheckDuplicatesOptions {
    var checkDuplicates: Boolean
}
