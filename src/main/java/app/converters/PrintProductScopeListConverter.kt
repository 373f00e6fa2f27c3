/*
 * Room type converter that stores print product scope lists as JSON.
 */
package app.converters

import com.fensaren.export_db.entity.PrintProductScope

class PrintProductScopeListConverter : JsonConverter<List<PrintProductScope>>()
