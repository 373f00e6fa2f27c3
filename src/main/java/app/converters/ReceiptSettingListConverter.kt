/*
 * Room type converter that stores receipt setting lists as JSON text.
 */
package app.converters

import com.fensaren.export_db.entity.ReceiptSetting

class ReceiptSettingListConverter : JsonConverter<List<ReceiptSetting>>()
