/*
 * Downloads terminal configuration from the gateway, saves it, and reports the outcome through the
 * shared TransactionStatus. downloadConfigFromGateway is the only entry point: on success it hands
 * the mapped config to UpdateManager and then sends the supported card brands. Every failure
 * variant goes through configDownloadOnError, which logs a message when one exists and always
 * reports a failed config update.
 */
package com.braberix.api.paymentsdk.eventhandling.transactioninitialization.domain.services

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.emv.TransactionStatus
import com.braberix.api.paymentsdk.softwareupdates.UpdateManager
import com.braberix.api.shared.ConverterUtil
import com.braberix.api.shared.Logger
import com.braberix.api.shared.i18n.I18n
import com.braberix.api.shared.i18n.I18nStrings
import com.braberix.api.shared.networking.crapi.CrApiInterface
import com.braberix.api.shared.networking.crapi.NetworkResponse
import com.braberix.api.shared.networking.crapi.model.ConfigRequest
import com.braberix.api.shared.networking.crapi.model.ViscusConfig
import com.braberix.api.shared.networking.crapi.model.response.ViscusErrorResponse

class ConfigDownloader(
  private val transactionStatus: TransactionStatus,
  private val crApiInterface: CrApiInterface
) {
  /**
   * Logging is skipped when no message can be derived, but the failed-update status is still sent,
   * so callers always get a status.
   */
  private fun configDownloadOnError(errorData: String?) {
    getOnErrorMessage(errorData)?.let {
      Logger.info(it)
    }
    transactionStatus.updateConfigFailed(I18nStrings.UPDATE_FAILED_CONFIG)
  }

  /**
   * Text starting with "error" is parsed as an XML error response, using its reason or a default
   * translated message if parsing yields null; any other text, including null, is returned
   * unchanged.
   */
  private fun getOnErrorMessage(errorData: String?): String? = if (errorData?.startsWith("error") == true) {
    // Parse to obtain the error message
    val errorResponse = ConverterUtil.getModelObjFromXml(errorData, ViscusErrorResponse::class.java)

    if (errorResponse == null) I18n.translate(I18nStrings.TEXT_DEFAULT_ERROR_MSG) else errorResponse.reason
  } else errorData

  suspend fun downloadConfigFromGateway(
    configRequest: ConfigRequest, sendStatusAnyway: Boolean
  ): Boolean {
    Logger.info("getRequestConfigFromGateway")

    return when (val configNetworkResponse = crApiInterface.config(configRequest)) {
      is NetworkResponse.Success -> {
        // The ready status is only sent when saveConfig returns true; otherwise the no-updates
        // status appears only if sendStatusAnyway is set.
        if (UpdateManager.saveConfig(
            ViscusConfig.Mapper.toConfig(configNetworkResponse.body)
          )
        ) {
          InstancesManager.getCardReaderApi()
          transactionStatus.updateConfigFinished(I18nStrings.UPDATE_FINISHED_CONFIG_READY)
        } else if (sendStatusAnyway) {
          transactionStatus.updateConfigFinished(I18nStrings.UPDATE_NO_CONFIG_UPDATES)
        }

        // Runs on every successful response, whether or not a config was saved, and the call
        // returns true either way.
        UpdateManager.sendSupportedCardBrands()
        true
      }

      is NetworkResponse.ApiError -> {
        configDownloadOnError((configNetworkResponse.body as Throwable).message)
        false
      }

      is NetworkResponse.NetworkError -> {
        configDownloadOnError(configNetworkResponse.error.message)
        false
      }

      is NetworkResponse.UnknownError -> {
        // The error may be null here, so the message can be null: nothing is logged, but failure
        // is still reported.
        configDownloadOnError(configNetworkResponse.error?.message)
        false
      }
    }
  }
}
