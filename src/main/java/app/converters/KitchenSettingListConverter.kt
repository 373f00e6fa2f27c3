/*
 * Room type converter that stores kitchen setting lists as JSON text.
 */
package app.converters

import com.fensaren.export_db.entity.KitchenSetting

class KitchenSettingListConverter : JsonConverter<List<KitchenSetting>>()
