/*
 * Defines a predicate that returns true for every modal bottom sheet value except HalfExpanded.
 */
package app.placeorder.page

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue

@OptIn(ExperimentalMaterialApi::class)
val NotHalfExpandedPredicate: (ModalBottomSheetValue) -> Boolean = {
    it != ModalBottomSheetValue.HalfExpanded
}
