/*
 * Builds a ready-to-run CommandExecutor from the raw JSON of a Pusher command. map picks a builder
 * from the command type the caller supplies. Each builder deserializes data into its command class
 * with the shared Jackson mapper and hands selected payload fields to the matching executor.
 * IOExceptions raised while parsing are logged and turned into null, so callers must handle a
 * missing executor.
 */
package com.braberix.api.cloud.pushercommands

import com.fasterxml.jackson.core.type.TypeReference
import com.braberix.api.cloud.application.commandexecutor.CommandExecutor
import com.braberix.api.cloud.application.commandexecutor.localeupdate.LocaleUpdateExecutor
import com.braberix.api.cloud.application.commandexecutor.passwordprotectionupdate.PasswordProtectionUpdateExecutor
import com.braberix.api.cloud.application.commandexecutor.reboot.RebootCommandExecutor
import com.braberix.api.cloud.application.commandexecutor.setbrightnessscreen.SetBrightnessScreenCommandExecutor
import com.braberix.api.cloud.application.commandexecutor.setreboottime.SetRebootTimeCommandExecutor
import com.braberix.api.cloud.application.commandexecutor.unattendedmodeupdate.UnattendedModeUpdateCommandExecutor
import com.braberix.api.cloud.domain.CurrentTransactionHandler
import com.braberix.api.cloud.pushercommands.localeupdate.LocaleUpdateCommand
import com.braberix.api.cloud.pushercommands.passwordprotectionupdate.PasswordProtectionUpdateCommand
import com.braberix.api.cloud.pushercommands.reboot.RebootCommand
import com.braberix.api.cloud.pushercommands.setreboottime.SetRebootTimeCommand
import com.braberix.api.cloud.pushercommands.setscreenbrigthness.SetScreenBrightnessCommand
import com.braberix.api.cloud.pushercommands.unattendedmodeupdate.UnattendedModeUpdateCommand
import com.braberix.api.paymentsdk.device.RebootDevice
import com.braberix.api.paymentsdk.device.RebootTimeSetter
import com.braberix.api.shared.ConverterUtil
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.Logger
import java.io.IOException

/**
 * eventHandler goes to the locale, password protection and unattended mode executors, and
 * currentTransactionHandler goes only to the reboot executor.
 */
class PusherCommandRequestMapper(
    private val eventHandler: EventHandler,
    private val currentTransactionHandler: CurrentTransactionHandler
) {

    /**
     * The anonymous TypeReference subclass keeps the full target type available to Jackson at
     * runtime. The same parse-or-null pattern repeats in every builder below.
     */
    private fun generateLocaleUpdateCommand(data: String): CommandExecutor? {
        val pusherCommandRequest = try {
            ConverterUtil.jsonMapper.readValue(
                data,
                object : TypeReference<LocaleUpdateCommand>() {})
        } catch (e: IOException) {
            // Jackson's parse and mapping exceptions extend IOException, so malformed or
            // mismatched JSON ends here as a null executor rather than propagating.
            Logger.info("IOException during parsing json : $e")
            null
        }
        // Only the locale from the payload reaches the executor.
        return if (pusherCommandRequest != null) {
            LocaleUpdateExecutor(eventHandler, pusherCommandRequest.payload.locale)
        } else {
            null
        }
    }

    /**
     * Passes the payload's status, together with the injected eventHandler, to the password
     * protection executor.
     */
    private fun generatePasswordProtectionUpdateCommand(data: String): CommandExecutor? {
        val pusherCommandRequest = try {
            ConverterUtil.jsonMapper.readValue(
                data,
                object : TypeReference<PasswordProtectionUpdateCommand>() {})
        } catch (e: IOException) {
            Logger.info("IOException during parsing json : $e")
            null
        }
        return if (pusherCommandRequest != null) {
            PasswordProtectionUpdateExecutor(eventHandler, pusherCommandRequest.payload.status)
        } else {
            null
        }
    }

    /**
     * The reboot executor gets the force flag, the transaction handler and a new RebootDevice
     * created on each call.
     */
    private fun generateRebootCommand(data: String): CommandExecutor? {
        val pusherCommandRequest = try {
            ConverterUtil.jsonMapper.readValue(data, object : TypeReference<RebootCommand>() {})
        } catch (e: IOException) {
            Logger.info("IOException during parsing json : $e")
            null
        }
        return if (pusherCommandRequest != null) {
            RebootCommandExecutor(
                pusherCommandRequest.payload.force,
                currentTransactionHandler,
                RebootDevice()
            )
        } else {
            null
        }
    }


    /**
     * Only the payload's hour is used, and a fresh RebootTimeSetter is built for each command.
     */
    private fun generateSetRebootTimeCommand(data: String): CommandExecutor? {
        val pusherCommandRequest = try {
            ConverterUtil.jsonMapper.readValue(
                data,
                object : TypeReference<SetRebootTimeCommand>() {})
        } catch (e: IOException) {
            Logger.info("IOException during parsing json : $e")
            null
        }
        return if (pusherCommandRequest != null) {
            SetRebootTimeCommandExecutor(
                pusherCommandRequest.payload.hour,
                RebootTimeSetter()
            )
        } else {
            null
        }
    }

    /**
     * The maximum brightness level is passed first and the minimum second.
     */
    private fun generateSetScreenBrightnessCommand(data: String): CommandExecutor? {
        val pusherCommandRequest = try {
            ConverterUtil.jsonMapper.readValue(
                data,
                object : TypeReference<SetScreenBrightnessCommand>() {})
        } catch (e: IOException) {
            Logger.info("IOException during parsing json : $e")
            null
        }
        return if (pusherCommandRequest != null) {
            // This builder passes the singleton from EventHandler.getInstance() rather than the
            // eventHandler given to this mapper.
            SetBrightnessScreenCommandExecutor(
                pusherCommandRequest.payload.maximumBrightnessLevel,
                pusherCommandRequest.payload.minimumBrightnessLevel,
                EventHandler.getInstance()
            )
        } else {
            null
        }
    }


    /**
     * Passes the payload's status, with the injected eventHandler, to the unattended mode
     * executor.
     */
    private fun generateUnattendedModeUpdateCommand(data: String): CommandExecutor? {
        val pusherCommandRequest = try {
            ConverterUtil.jsonMapper.readValue(
                data,
                object : TypeReference<UnattendedModeUpdateCommand>() {})
        } catch (e: IOException) {
            Logger.info("IOException during parsing json : $e")
            null
        }
        return if (pusherCommandRequest != null) {
            UnattendedModeUpdateCommandExecutor(eventHandler, pusherCommandRequest.payload.status)
        } else {
            null
        }
    }

    /**
     * The command type comes from the caller, not from data, so data is parsed as whatever class
     * pusherCloudCommands names. The when covers every enum entry with no else, so a new
     * PusherCloudCommands value needs a branch here.
     */
    fun map(data: String, pusherCloudCommands: PusherCloudCommands): CommandExecutor? {
        return when (pusherCloudCommands) {
            PusherCloudCommands.UnattendedModeUpdate -> generateUnattendedModeUpdateCommand(data)
            PusherCloudCommands.LocaleUpdate -> generateLocaleUpdateCommand(data)
            PusherCloudCommands.PasswordProtectionUpdate -> generatePasswordProtectionUpdateCommand(data)
            PusherCloudCommands.Reboot -> generateRebootCommand(data)
            PusherCloudCommands.SetScreenBrightness -> generateSetScreenBrightnessCommand(data)
            PusherCloudCommands.SetRebootTime -> generateSetRebootTimeCommand(data)
        }
    }
}
