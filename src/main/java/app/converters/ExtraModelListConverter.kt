/*
 * Room type converter that stores extra model lists as JSON text.
 */
package app.converters

import com.fensaren.export_db.entity.ExtraModel

class ExtraModelListConverter : JsonConverter<List<ExtraModel>>()
