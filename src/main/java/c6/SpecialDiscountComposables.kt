/*
 * Holds the Compose pieces of the special discount page: a top bar, the page body and two hint
 * rows for a lazy list. The pieces are stored as lambda values so a screen can pass them straight
 * into slots. The body lambda takes the padding a scaffold supplies and forwards only its bottom
 * part to PageContent. The two hint lambdas are LazyItemScope extensions, so they can only be used
 * as lazy list items.
 */
package c6

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.fensaren.talmero.ui.view.CommonAppBar
import app.common.view.HintText
import app.theme.AppColors
import app.theme.AppTypography
import com.fensaren.zenritra.R

object SpecialDiscountComposables{

    // 标题
    val titleComposable = @Composable {
        // stringResource reads the title during composition, so it follows the current
        // configuration's language.
        CommonAppBar(title = stringResource(R.string.pay_special_discount))
    }

    // 页面内容
    val contentComposable = @Composable { innerPadding: PaddingValues ->
        PageContent(innerPadding.calculateBottomPadding())
    }


    // 提示
    val tipsComposable: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.pay_select_dishes_to_discount_tips),
            modifier = Modifier
                .fillMaxWidth()
                .background(AppColors.colorYellow)
                .padding(horizontal = 16.dp, vertical = 12.dp),
            style = AppTypography.body.copy(color = AppColors.colorPrimary)
        )
    }

    // 请选择要打折的菜品，提示文字
    val selectDishesComposable: @Composable LazyItemScope.() -> Unit = {
        HintText(
            text = stringResource(R.string.pay_select_dishes_to_discount),
            modifier = Modifier.padding(top = 20.dp)
        )
    }
}
