/*
 * Room type converter that stores SkuModel lists as JSON text.
 */
package app.converters

import com.fensaren.export_db.entity.SkuModel

class SkuModelListConverter : JsonConverter<List<SkuModel>>()
