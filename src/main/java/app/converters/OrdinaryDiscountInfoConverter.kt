/*
 * Sets JsonConverter's type argument to OrdinaryDiscountInfo and adds no members.
 */
package app.converters

import com.fensaren.export_db.entity.OrdinaryDiscountInfo

class OrdinaryDiscountInfoConverter : JsonConverter<OrdinaryDiscountInfo>()
