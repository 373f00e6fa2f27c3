/*
 * Sets JsonConverter's type argument to SkuModel and adds no members.
 */
package app.converters

import com.fensaren.export_db.entity.SkuModel

class ComboPriceConverter : JsonConverter<SkuModel>()
