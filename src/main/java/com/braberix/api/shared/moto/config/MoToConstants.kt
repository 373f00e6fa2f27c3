/*
 * Holds one shared constant: a dialog timeout of 300 seconds, five minutes.
 */
package com.braberix.api.shared.moto.config

/**
 * Constants for MoTo.
 */
class MoToConstants {

    companion object {
        const val DIALOG_TIME_OUT_SECONDS = 300L
    }
}
