/*
 * A Room converter that stores a List<Long> as JSON text through ListType.
 */
package listtypes

class LongListType : ListType<List<Long>>()
