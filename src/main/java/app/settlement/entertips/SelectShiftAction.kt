/*
 * Binds one shift to a no-argument callback that passes that shift to the view model's
 * selectShift.
 */
package app.settlement.entertips

import com.fensaren.data.change_schedule.model.ShiftInfoItemModel
import com.fensaren.talmero.settlement.view_model.EnterTipsViewModel

class SelectShiftAction(
    private val model: EnterTipsViewModel,
    private val shift: ShiftInfoItemModel
) : () -> Unit {
    override fun invoke() {
        model.selectShift(shift)
    }
}
