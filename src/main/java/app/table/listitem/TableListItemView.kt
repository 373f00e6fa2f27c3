/*
 * Draws one fixed-height, tappable tile for a table, either a detailed order tile or a plain tile
 * showing only the table number. TableListItemView is the entry point: it derives colours from the
 * status string and picks the branch. HasOrderItemView is used only when the status is not "empty"
 * and the table is not locked; otherwise EmptyOrderItemView is used. Both tiles use the same 138dp
 * height, large shape and click handling without indication, so they share one outline.
 */
package app.table.listitem

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.common.util.TimeFormatter
import app.date.CurrencyFormatter
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import app.ext.clickableNoIndication
import com.fensaren.phone_table.R

/**
 * Status is matched as a plain string, and "empty", "to_pay" and "to_confirm" are the only values
 * compared; any other value takes the order branch unless the table is locked.
 */
@Composable
fun TableListItemView(
    status:String,
    minutes:Long,
    tableNumber:String,
    isUrgent:Boolean,
    amount:Long,
    isTableLocked:Boolean? = null,
    showPeople:Boolean,
    peopleCount:Int,
    remark:String? = "",
    onClick:()->Unit,
) {

    // These colours reach only the empty tile, and a locked table keeps its status colour there. A
    // locked "to_pay" table shows the to_pay background with white text, while "empty" gets
    // primary-variant text on white.
    val textColor = if (status=="empty")  AppColors.colorPrimaryVariant else Color.White
    val bgColor =   when(status){
                        "to_pay"-> Color(0xFFF65844) // 待支付
                        "to_confirm"-> AppColors.colorBlack
                        else-> Color.White
                    }
    // A null lock flag counts as unlocked, because only an explicit true diverts to the empty
    // tile.
    if (status !="empty" && isTableLocked != true){
        HasOrderItemView(
            status=status,
            minutes=minutes,
            isUrgent=isUrgent,
            tableNumber=tableNumber,
            showPeople=showPeople,
            peopleCount=peopleCount,
            remark=remark,
            amount=amount,
            onClick=onClick,
        )
    }else{
        EmptyOrderItemView(
            textColor=textColor,
            backgroundColor=bgColor,
            tableNumber=tableNumber,
            onClick=onClick,
        )
    }


}

/**
 * Repeats the status-to-background mapping instead of receiving it, so a colour change must be
 * made here and in TableListItemView.
 */
@Composable
private fun HasOrderItemView(
    status:String,
    minutes:Long,
    tableNumber:String,
    isUrgent:Boolean,
    amount:Long,
    showPeople:Boolean,
    peopleCount:Int,
    remark:String? = "",
    onClick:()->Unit
){
    val textColor = Color.White
    val bgColor =   when(status){
                        "to_pay"-> Color(0xFFF65844) // 待支付
                        "to_confirm"-> AppColors.colorBlack
                        else-> Color.White
                    }
    // "to_confirm" always shows the fixed confirm string and hides any remark. Other statuses show
    // the remark, and a null or empty remark leaves an empty hint line that still keeps its place
    // in the column.
    var tipsText = ""
    if (status=="to_confirm"){
        tipsText = stringResource(R.string.table_to_confirm)
    }else if (!remark.isNullOrEmpty()){
        // The isNullOrEmpty check above smart-casts remark to a non-null String here.
        tipsText = remark
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(138.dp)
            .clip(AppShapes.shapeLarge)
            .background(bgColor)
            .clickableNoIndication{ onClick() },
        contentAlignment = Alignment.TopCenter,
    ) {
        // 时间
        Column(
            modifier = Modifier
                .fillMaxSize().padding(top = 16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp)){
                Text(
                    text = TimeFormatter.formatMinutes(minutes,true),
                    style = AppTypography.body.copy(color = textColor)
                )
                if (showPeople){
                    Text("/", style = AppTypography.body.copy(color = textColor))
                    // Counts below 1 show a dash, so 0 people renders as "-" followed by the
                    // people label, while 4 renders as "4" followed by it.
                    Text("${if (peopleCount <1) "-" else peopleCount.toString()}${stringResource(R.string.seat_order_people)}", style = AppTypography.body.copy(color = textColor))
                }
            }
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The 4dp end padding sits inside the 24dp size, so the drawn icon shrinks
                // slightly and the gap before the table number comes from that padding.
                if (isUrgent){
                    Image(
                        painter = painterResource(R.drawable.ic_urge_white),
                        contentDescription = null,
                        modifier = Modifier
                            .size(24.dp)
                            .padding(end = 4.dp),
                    )
                }
                Text(
                    text = tableNumber,
                    style = AppTypography.title.copy(color = textColor)
                )
            }
            // Limited to one line with an ellipsis, so a long remark cannot wrap and grow the
            // content inside the fixed 138dp tile.
            Text(tipsText,
                style = AppTypography.body.copy(color = textColor),
                modifier = Modifier
                    .padding(horizontal = 10.dp),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis)
        }
        // 金额
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .height(30.dp)
                .clip(AppShapes.shapeLarge.copy(
                    topStart = CornerSize(0.dp),
                    topEnd = CornerSize(0.dp),
                ))
                .background(Color.Black.copy(alpha = 0.15f)),
            contentAlignment = Alignment.Center
        ) {
            // The strip holding this price is aligned over the bottom of the card, and its top
            // corners are squared off so only its bottom corners follow the card's rounded shape.
            // Its 15% black layer darkens whatever status colour lies beneath.
            Text(
                text = CurrencyFormatter.formatPrice(amount),
                style = AppTypography.body.copy(color = textColor)
            )
        }
    }
}

/**
 * Both colours come from the caller, so this tile itself does not check status or lock state.
 */
@Composable
fun EmptyOrderItemView(
    textColor:Color,
    backgroundColor:Color,
    tableNumber:String,
    onClick:()->Unit
){
    // Uses the same height, shape and click handling as the order tile, but centres the table
    // number instead of stacking it under the time row.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(138.dp)
            .clip(AppShapes.shapeLarge)
            .background(backgroundColor)
            .clickableNoIndication { onClick() },
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = tableNumber,
            style = AppTypography.title.copy(color = textColor)
        )
    }
}
