/*
 * A message kept to be sent again until it goes through: its id, when it is locked until while an
 * attempt runs, and how many attempts were made.
 */
package com.braberix.api.shared.domain

import java.util.Date

interface PendingMessage {
    var id: Int
    var lock: Date?
    var attemptCounter: Int
}
