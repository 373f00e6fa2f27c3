/*
 * Fixes ListType's type argument to a list of SkuModel; the subclass adds no members.
 */
package app.dish.types

import com.fensaren.data.dish.model.SkuModel
import listtypes.ListType

class SkuListType : ListType<List<SkuModel>>() {
}
