/*
 * The operation was already resumed.
 */
package com.braberix.api.shared.resumeoperation

class ResumedOperation : Exception("The operation was already resumed.")
