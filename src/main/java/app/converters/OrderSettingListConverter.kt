/*
 * Room type converter that stores order setting lists as JSON text.
 */
package app.converters

import com.fensaren.export_db.entity.OrderSetting

class OrderSettingListConverter : JsonConverter<List<OrderSetting>>()
