/*
 * Room type converter that stores lists of Long values as JSON.
 */
package app.converters

class LongListConverter : JsonConverter<List<Long>>()
