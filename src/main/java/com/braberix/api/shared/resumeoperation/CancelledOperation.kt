/*
 * The operation was already cancelled.
 */
package com.braberix.api.shared.resumeoperation

class CancelledOperation : Exception("The operation was already cancelled.")
