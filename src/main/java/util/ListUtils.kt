package util

object ListUtils {
    /** Removes the items from fromIndex (inclusive) to toIndex (exclusive). */
    @JvmStatic
    fun <T> removeRange(list: MutableList<T>, fromIndex: Int, toIndex: Int) {
        list.subList(fromIndex, toIndex).clear()
    }
}
