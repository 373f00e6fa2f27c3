/*
 * Room type converter that stores a single TaxInfo value as JSON.
 */
package app.converters

import com.fensaren.export_db.entity.TaxInfo

class TaxInfoConverter : JsonConverter<TaxInfo>()
