/*
 * Builds a StatusInfo from a string-keyed map. Each field is read by its own helper, and the
 * device status comes from DeviceStatusHelper. Missing or malformed entries fall back to defaults
 * instead of throwing.
 */
package com.braberix.api.shared

abstract class StatusInfoHelper {
    companion object {
        @JvmStatic
        fun createStatusInfoFromMap(info: Map<String, String>): StatusInfo {
            // cardLanguage and multiLanguageMessages are not read from the map and keep their
            // defaults.
            return StatusInfo(
                isCancelAllowed = getIsCancelAllowedValue(info),
                status = getStatusValue(info),
                message = getStatusMessage(info),
                deviceStatus = DeviceStatusHelper.createDeviceStatusFromMap(info)
            )
        }

        private fun getIsCancelAllowedValue(info: Map<String, String>): Boolean {
            return try {
                // parseBoolean gives false for a null or missing value and for anything but "true"
                // in any letter case; "TRUE" gives true and "yes" gives false.
                java.lang.Boolean.parseBoolean(info["CancelAllowed"])
            } catch (e: Exception) {
                false
            }
        }

        private fun getStatusMessage(info: Map<String, String>): String {
            return MapCompat.getOrDefault(info, "StatusMessage", "")
        }

        private fun getStatusValue(info: Map<String, String>): StatusInfo.Status {
            return try {
                // A missing key yields an empty string, which parseInt rejects, so the catch
                // returns Undefined; "1" maps to Success.
                val statusValue = MapCompat.getOrDefault(info, "StatusCode", "")
                StatusInfo.Status.getStatus(Integer.parseInt(statusValue))
            } catch (e: Exception) {
                StatusInfo.Status.Undefined
            }
        }
    }
}
