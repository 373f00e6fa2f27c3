/*
 * Room type converter that stores lists of strings as JSON text.
 */
package app.converters

class StringListConverter : JsonConverter<List<String>>()
