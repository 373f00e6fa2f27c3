/*
 * Loads any stored configuration, then decides whether to fetch a fresh one from the gateway
 * before initialization continues. load applies the stored config first, so the default-config
 * checks that follow see it. After a successful download, pending software updates are installed.
 * A failed download is tolerated when a non-default config already exists, but with only the
 * default config it makes initialization fail.
 */
package com.braberix.api.paymentsdk.eventhandling.transactioninitialization.domain.services

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.emv.TransactionStatus
import com.braberix.api.paymentsdk.model.ConfigRequestFactory
import com.braberix.api.paymentsdk.softwareupdates.UpdateManager
import com.braberix.api.shared.Logger
import com.braberix.api.shared.TransactionProcessingMode
import com.braberix.api.shared.i18n.I18nStrings
import com.braberix.api.shared.repo.util.ConfigRepositoryImpl

class ConfigLoader(
  private val configDownloader: ConfigDownloader,
  private val transactionStatus: TransactionStatus
) {
  /**
   * Installs the pending software updates
   */
  private fun installSoftware() {
    if (UpdateManager.installSoftwareCompletable()) {
      Logger.info("Pending software updates successfully installed")
    } else {
      Logger.error("Error installing pending software updates")
    }
  }

  /**
   * The download is skipped only for a non-default config in ONLINE mode, and only when there are
   * no credentials or the shared secret matches the merchant's. For example, ONLINE mode with a
   * stored config and a blank secret skips; the same case with a non-matching secret downloads.
   */
  private fun shouldSkipConfigDownload(
    hasCredentials: Boolean,
    mode: TransactionProcessingMode
  ): Boolean = !InstancesManager.configManager.isUsingDefaultConfig() && mode == TransactionProcessingMode.ONLINE && (!hasCredentials || InstancesManager.configManager
      .ssKMatchWithMerchantSSK())

  internal suspend fun checkPendingUpdatesOnInitialization(mode: TransactionProcessingMode): Boolean {
    val msec = InstancesManager.configManager.merchantSharedSecret
    val hasCredentials = !msec.isNullOrBlank()

    if (shouldSkipConfigDownload(hasCredentials, mode)) {
      return true
    }
    val request = ConfigRequestFactory
        .createConfigUpdateRequest(InstancesManager.transactionData)
    val result = configDownloader.downloadConfigFromGateway(
      request, sendStatusAnyway = false
    )

    // On failure with a usable stored config, a finished status with EX_UNKNOWN is reported but
    // true is still returned, so initialization carries on with that config.
    return if (result) {
      installSoftware()
      true
    } else {
      if (!InstancesManager.configManager.isUsingDefaultConfig()) {
        Logger.info("Configuration not updated. Error fetching configuration")
        transactionStatus.updateFinished(I18nStrings.EX_UNKNOWN)
        true
      } else false
    }
  }

  /**
   * Returns false only when the download fails while the default config is in use.
   */
  suspend fun load(mode: TransactionProcessingMode): Boolean {
    ConfigRepositoryImpl.get()?.let {
      InstancesManager.configManager.setConfig(it)
    }

    return checkPendingUpdatesOnInitialization(mode)
  }
}
