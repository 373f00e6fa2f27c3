/*
 * The order pages' filter drawer: one state that a list opens with its filter groups and that the
 * main screen's top layer draws (RightFilterDrawer).
 */
package drawer

import talmero.order.filter.FilterSelectionState

object DrawerDefaults {
    val filterDrawer = object : FilterSelectionState() {}
}
