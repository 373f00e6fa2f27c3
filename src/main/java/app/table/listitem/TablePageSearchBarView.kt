/*
 * Draws the top bar of the table page: a back icon, a search field, and, depending on the user and
 * the view model, a scan icon and a call-service badge. The search text is owned by the caller,
 * which passes the current keyword in and gets each edit through onChange. Permission and
 * call-service flags come from TableViewModel and decide both which trailing icons appear and
 * which element gets the 16dp end padding at the right edge.
 */
package app.table.listitem

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.auth.RouteNavigator
import badge.numberBadge
import app.callservice.state.CallServiceStore
import callnavigation.CallServiceNavigator
import tracking.Tracker
import modifiers.clickableNoIndication
import com.fensaren.phone_table.R
import com.fensaren.phone_table.table.view_model.TableViewModel

@Composable
fun TablePageSearchBarView(keyword: String, onChange: (String) -> Unit){
    val model = viewModel<TableViewModel>()
    val user = model.user
    // A null user or null permission list counts as no scan permission.
    val hasScanPermission = user?.permissions?.contains("scan_table_code") ?: false;
    val callServiceEnabled = model.callServiceEnabled.value

    Box (
        modifier = Modifier.fillMaxWidth().height(60.dp).background(Color.White),
        contentAlignment = Alignment.CenterStart
    ){
        Row (
            modifier = Modifier.fillMaxWidth().height(44.dp).background(Color.White),
            horizontalArrangement = Arrangement.spacedBy(20.dp),
            verticalAlignment = Alignment.CenterVertically
        ){
            Row (
                modifier = Modifier.weight(1f).fillMaxHeight(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ){
                Image(
                    painter = painterResource(id = R.drawable.ic_common_back_gray),
                    contentDescription = null,
                    modifier = Modifier.clickableNoIndication{
                        RouteNavigator.closeTable()
                    }.fillMaxHeight().padding(start = 16.dp).size(24.dp), // to enlarge the click area
                )
                TablePageSearchView(
                    keyword = keyword,
                    onChange = onChange,
                    modifier = Modifier.weight(1f),
                    contentPadding = PaddingValues(end = if(!hasScanPermission && !callServiceEnabled) 16.dp else 0.dp)
                )
            }
            if (hasScanPermission) {
                Image(
                    painter = painterResource(id = R.drawable.ic_table_scan),
                    contentDescription = null,
                    modifier = Modifier.padding(end = if(callServiceEnabled) 0.dp else 16.dp).size(44.dp).clickableNoIndication {
                        Tracker.trackEvent(eventName = "scan_table_code_to_detail_or_place_order")
                    },
                )
            }
            if (callServiceEnabled) {
                val callServiceCount = CallServiceStore.count.value.toInt()
                // Here padding comes before the clickable, so the 24dp end gap is outside the tap
                // area.
                numberBadge(modifier = Modifier.padding(end=24.dp).clickableNoIndication {
                    CallServiceNavigator.openCallService()
                },
                number = callServiceCount,
                badgePadding = 6.dp,
                offsetX = (-4).dp,
                badgeHeight = 12.dp,
                offsetY = (-4).dp,
                contentBackground = {
                    Image(
                        painter = painterResource(id = R.drawable.ic_table_call_service),
                        contentDescription = null,
                    )
                }
                )
            }
        }

    }

}
