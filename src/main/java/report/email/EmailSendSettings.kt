/*
 * Picks the daily or monthly entry out of a multi-email send setting by its send_type string.
 */
package report.email

import com.fensaren.data.report.model.EmailSendSettingModel
import com.fensaren.data.report.model.MultiEmailSendSettingModel

fun MultiEmailSendSettingModel.findEverydaySetting(): EmailSendSettingModel? {
    // Returns the first match, or null when the list is null or has no such entry.
    return email_send_settings?.find { it.send_type == "every_day" }
}

fun MultiEmailSendSettingModel.findEveryMonthSetting(): EmailSendSettingModel? {
    return email_send_settings?.find { it.send_type == "every_month" }
}
