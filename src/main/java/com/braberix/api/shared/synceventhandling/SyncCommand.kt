/*
 * A command that SyncCommandBus hands, on the caller's thread, to the one handler registered for
 * its class.
 */
package com.braberix.api.shared.synceventhandling

interface SyncCommand
