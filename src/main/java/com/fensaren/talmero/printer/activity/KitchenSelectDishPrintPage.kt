/*
 * Shows a Compose page for choosing which dishes to send to a kitchen printer, and returns the
 * chosen ids to the calling activity. The page keeps one remembered set of selected DishItem
 * values, which starts with every dish selected. The "all" row, each dish row and the confirm
 * button all read that set and replace it through updateSelectedDishes. Confirming puts the spu_id
 * of each selected dish into an ArrayList extra, sets RESULT_OK and finishes the activity. The
 * page must be hosted directly in an Activity, because it casts the local context to one.
 */
package com.fensaren.talmero.printer.activity

import android.app.Activity
import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ext.clickableNoIndication
import app.theme.AppColors
import app.theme.AppTypography
import com.fensaren.data.order.model.detail.DishItem
import com.fensaren.talmero.R
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.CommonAppBar
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.CommonDividerBottomView

@Composable
fun KitchenSelectDishPrintPage(dishesItems: List<DishItem>) {
    // The cast throws if the current context is not an Activity, and the confirm step needs this
    // reference to set a result and finish.
    val activity = LocalContext.current as Activity
    //选中的菜品或者菜品套餐列表
    val selectedDishes = remember { mutableStateOf(dishesItems.toSet()) }
    // Assigning a whole new set, rather than changing the old one, is what makes every row that
    // reads the state recompose.
    fun updateSelectedDishes(value: Set<DishItem>) {
        selectedDishes.value = value
    }

    @Composable
    fun DishListItemView(
        itemName: String,
        checked: Boolean,
        onclick: (Boolean) -> Unit
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .height(60.dp)
                .clickableNoIndication {
                    // The row passes the toggled value, but the callers here ignore it and decide
                    // from the current set instead.
                    onclick(!checked)
                }
                .padding(horizontal = 16.dp)
        ) {
            Image(
                painter = painterResource(if (checked) R.drawable.ic_printer_selected else R.drawable.ic_printer_unselected),
                contentDescription = null,
                modifier = Modifier.size(24.dp)
            )
            Text(
                text = itemName,
                style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )

        }
    }

    @Composable
    fun DishListContent(paddingValues: PaddingValues) {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White),
            contentPadding = paddingValues
        ) {
            //全选
            item {
                val allStr =stringResource(R.string.common_all)
                // The row counts as checked only when the selection size equals the list size. For
                // example, 3 of 3 selected shows checked, and 2 of 3 shows unchecked.
                val isAllSelected = selectedDishes.value.size == dishesItems.size
                DishListItemView(
                    allStr,
                    checked = isAllSelected,
                    onclick = {
                        updateSelectedDishes(
                            if (selectedDishes.value.size == dishesItems.size) {
                                emptySet()
                            } else {
                                dishesItems.toSet()
                            }
                        )
                    })

                Divider(
                    color = AppColors.colorGray,
                    startIndent = 16.dp
                )
            }


            items(
                items = dishesItems,
            ) { dishItem ->
                DishListItemView(
                    dishItem.spu_name ?: "",
                    selectedDishes.value.contains(dishItem),
                    onclick = {
                        updateSelectedDishes(if (selectedDishes.value.contains(dishItem)) {
                            selectedDishes.value - dishItem
                        } else {
                            selectedDishes.value + dishItem
                        })
                    }
                )


                Divider(
                    color = AppColors.colorGray,
                    startIndent = 16.dp
                )
            }
        }
    }

    @Composable
    fun KitchenSelectDishTopBar() {
        CommonDividerBottomView {
            CommonButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.common_confirm),
                size = ButtonSize.Large,
                enabled = selectedDishes.value.isNotEmpty()
            ) {
                // Repeats the enabled check, so the page never finishes with an empty id list.
                if (selectedDishes.value.isNotEmpty()) {
                    val intent = Intent()
                    // The caller must read the ids under this exact key. They come from spu_id,
                    // one per selected dish, in the set's iteration order.
                    intent.putExtra("select_sup_ids",
                        ArrayList(selectedDishes.value.toList().map {
                            it.spu_id
                        }))
                    // The result is set before finish so that the caller receives RESULT_OK
                    // together with the extra.
                    activity.setResult(Activity.RESULT_OK, intent)
                    activity.finish()
                }

            }
        }
    }
    // The confirm bar sits in bottomBar, and the list takes the scaffold padding so its last rows
    // are not hidden behind the bar.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            CommonAppBar(title = stringResource(R.string.select_product), elevation = 1.dp)
        },
        bottomBar = {
            KitchenSelectDishTopBar()
        },
        backgroundColor = AppColors.colorGray,
    ) { paddingValues ->
        // 列表内容
        DishListContent(paddingValues)
    }
}
