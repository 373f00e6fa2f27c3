package app.printer.escpos

object LocalizeTagFunction : Function1<MatchResult, CharSequence> {
    /**
     * An empty tag yields empty text. Otherwise the key new_print_<tag> is localized.
     */
    override fun invoke(matchResult: MatchResult): CharSequence {
        val translateTag = matchResult.groupValues[1]
        return if (translateTag.isNotEmpty()) "new_print_$translateTag".localized() else ""
    }
}
