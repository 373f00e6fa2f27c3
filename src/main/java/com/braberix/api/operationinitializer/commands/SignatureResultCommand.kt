/*
 * Synchronous command reporting whether the signature was accepted, together with the device it
 * concerns.
 */
package com.braberix.api.operationinitializer.commands

import com.braberix.api.shared.Device
import com.braberix.api.shared.synceventhandling.SyncCommand

data class SignatureResultCommand(
    val accepted: Boolean,
    val device: Device
) : SyncCommand
