/*
 * Serves as the LazyColumn content lambda, adding three items in order, each built by an
 * OnlineOrderDetailSections section function; one shared instance is reused.
 */
package app.onlineorder.page

import androidx.compose.foundation.lazy.LazyListScope

class PageContentBuilder :(LazyListScope)->Unit{
    override fun invoke(scope: LazyListScope) {
        buildItems(scope)
    }

    private fun buildItems(scope: LazyListScope) {
        scope.item(content = OnlineOrderDetailSections.section1())
        scope.item(content = OnlineOrderDetailSections.section2())
        scope.item(content = OnlineOrderDetailSections.section3())
    }
    companion object{
        val instance= PageContentBuilder()
    }
}
