/*
 * Fixes ListType's type argument to a list of DishesModel; the subclass adds no members.
 */
package app.dish.types

import com.fensaren.data.dish.model.DishesModel
import listtypes.ListType

class DishesListType : ListType<List<DishesModel>>() {
}
