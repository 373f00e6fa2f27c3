/*
 * Extensions returning the first email send setting whose send_type is every_day or every_month;
 * the elvis return gives null at once for a null list, and null also when nothing matches.
 */
package report.email

import com.fensaren.data.report.model.EmailSendSettingModel
import com.fensaren.data.report.model.MultiEmailSendSettingModel

fun MultiEmailSendSettingModel.findEveryDaySetting(): EmailSendSettingModel?{
    (this.email_send_settings?:return null).forEach {
        if(it.send_type=="every_day"){
            return it
        }
    }
    return null
}
fun MultiEmailSendSettingModel.findEveryMonthSetting():EmailSendSettingModel?{
    (this.email_send_settings?:return null).forEach {
        if(it.send_type=="every_month"){
            return it
        }
    }
    return null
}
