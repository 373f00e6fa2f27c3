/*
 * SyncCommand with no fields; its class alone tells handlers what is asked.
 */
package com.braberix.api.operationinitializer.commands

import com.braberix.api.shared.synceventhandling.SyncCommand

class StopCurrentTransactionCommand : SyncCommand
