package listtypes

/**
 * Has no members; subclasses only fix the type argument T.
 */
abstract class ListType<T>
