/*
 * Sets JsonConverter's type argument to a single SpecialDiscountInfo, adding no members.
 */
package app.converters

import com.fensaren.export_db.entity.SpecialDiscountInfo

class SpecialDiscountInfoConverter : JsonConverter<SpecialDiscountInfo>()
