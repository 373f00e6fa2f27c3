/*
 * Fixes ListType's type argument to a list of ExtraModel; the subclass adds no members.
 */
package app.dish.types

import com.fensaren.data.dish.model.ExtraModel
import listtypes.ListType

class ExtraListType : ListType<List<ExtraModel>>() {
}
