package callback

/** A callback with no argument and no result, such as a print's success or failure. */
fun interface VoidAction {
    operator fun invoke()
}
