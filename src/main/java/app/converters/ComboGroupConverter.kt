/*
 * Sets JsonConverter's type argument to a list of DishComboModel, adding no members.
 */
package app.converters

import com.fensaren.export_db.entity.DishComboModel

class ComboGroupConverter : JsonConverter<List<DishComboModel>>()
