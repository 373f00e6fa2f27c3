/*
 * The operation already timed out.
 */
package com.braberix.api.shared.resumeoperation

class TimeoutOperation : Exception("The operation already timed out.")
