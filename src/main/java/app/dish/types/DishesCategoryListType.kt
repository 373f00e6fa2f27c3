/*
 * Fixes ListType's type argument to a list of DishesCategory; the subclass adds no members.
 */
package app.dish.types

import com.fensaren.data.dish.model.DishesCategory
import listtypes.ListType

class DishesCategoryListType : ListType<List<DishesCategory>>() {
}
