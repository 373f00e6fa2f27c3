/*
 * Room type converter that stores dish category lists as JSON text.
 */
package app.converters

import com.fensaren.export_db.entity.DishCategory

class DishCategoryListConverter : JsonConverter<List<DishCategory>>()
