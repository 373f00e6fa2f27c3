/*
 * Binds a tab list and an index so invoking selects that tab.
 */
package app.settlement.entertips

import com.fensaren.talmero.settlement.view_model.EnterTipsViewModel

class SelectTipAction(private val model: EnterTipsViewModel, private val tabs: List<String>, private val index: Int) : () -> Unit {
    override fun invoke() {
        // The index is read only at click time and must lie within tabs.
        model.selectTab(tabs[index])
    }
}
