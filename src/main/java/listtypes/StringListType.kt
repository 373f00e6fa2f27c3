/*
 * A Room converter that stores a List<String> as JSON text through ListType.
 */
package listtypes

class StringListType : ListType<List<String>>()
