/*
 * Room type converter that stores dish model entity lists as JSON text.
 */
package app.converters

import com.fensaren.export_db.entity.DishModelEntity

class DishModelListConverter : JsonConverter<List<DishModelEntity>>()
