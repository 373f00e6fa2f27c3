/*
 * Regex replacement callback that swaps a matched tag for its localized string.
 */
package app.printer.escpos

import print.template.localizedString

object LocalizeTagFunction : Function1<MatchResult, CharSequence> {
    override fun invoke(matchResult: MatchResult): CharSequence {
        val translateTag = matchResult.groupValues[1]
        // Empty tags skip the lookup and vanish.
        return if (translateTag.isNotEmpty()) localizedString("new_print_$translateTag") else ""
    }
}
