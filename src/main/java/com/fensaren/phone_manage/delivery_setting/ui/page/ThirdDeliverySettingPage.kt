/*
 * The shop's third-party delivery platforms: each platform with its logo and a switch that opens or
 * closes the shop on it. The setting is read from the delivery service when the page opens; a switch
 * sends the platform's new status, and the row shows it once the service accepts it.
 */
package com.fensaren.phone_manage.delivery_setting.ui.page

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.delivery.api.DeliveryApi
import app.di4.ApiClients
import app.theme.AppColors
import app.theme.AppTypography
import coil.compose.rememberAsyncImagePainter
import com.blankj.utilcode.util.ToastUtils
import com.fensaren.data.delivery.orderpin.model.SupportPlatform
import com.fensaren.data.delivery.orderpin.model.SupportUpdatePlatformModel
import com.fensaren.data.delivery.orderpin.repository.getDeliverySetting
import com.fensaren.data.delivery.orderpin.repository.updateDeliverySetting
import com.fensaren.phone_manage.R
import com.fensaren.project_common.cache.CacheStore
import com.fensaren.talmero.model.LoadState
import com.fensaren.talmero.ui.view.CommonAppBar
import com.fensaren.talmero.ui.view.CommonEmpty
import com.fensaren.talmero.ui.view.CommonLoading
import com.fensaren.talmero.ui.view.CommonSwitcher
import kotlinx.coroutines.launch

/** A platform's status while the shop takes its orders; any other status ("close") is closed. */
private const val STATUS_OPEN = "open"
/**
 * Sent when a switch turns a platform off; rows never compare against it, since anything but open
 * already reads as closed.
 */
private const val STATUS_CLOSE = "close"

@Composable
fun ThirdDeliverySettingPage() {
    // Needed only to read the cached current shop id inside the load effect.
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Kept in remember so recomposition reuses one Retrofit proxy instead of creating a new one
    // each time.
    val api = remember { ApiClients.retrofit.create(DeliveryApi::class.java) }
    // Set by the load effect; the switch handlers read it later, and switches only appear once
    // loading has completed, so by then it holds the cached id.
    var shopId by remember { mutableStateOf("") }
    // Starts as Loading, so the spinner shows until the single load below settles on Completed or
    // Error.
    var loadState by remember { mutableStateOf(LoadState.Loading) }
    // A snapshot state list, so replacing one element by index recomposes that row with its new
    // status.
    val platforms = remember { mutableStateListOf<SupportPlatform>() }
    // Keyed on Unit, so the setting loads once per entry into composition; an Error state has no
    // retry here.
    LaunchedEffect(Unit) {
        shopId = CacheStore.getString(context, "cur_shop_id", "")
        val response = getDeliverySetting(api, mapOf("shop_id" to shopId))
        val setting = response.data
        // Success needs code 0 and non-null data; a null platform list becomes empty, which still
        // marks Completed but falls through to the empty view.
        if (response.code == 0 && setting != null) {
            platforms.addAll(setting.support_platform.orEmpty())
            loadState = LoadState.Completed
        } else {
            // A failure shows the server message only when one came back; the state goes to Error
            // either way.
            response.msg?.let { ToastUtils.showShort(it) }
            loadState = LoadState.Error
        }
    }
    Scaffold(
        topBar = {
            CommonAppBar(title = stringResource(R.string.manage_third_delivery_setting), elevation = 1.dp)
        },
        backgroundColor = AppColors.colorGray
    ) { padding ->
        when {
            // Any state other than Loading, or Completed with rows, ends in the else branch, so
            // Error and an empty list look the same.
            loadState == LoadState.Loading -> CommonLoading(modifier = Modifier.fillMaxSize())
            loadState == LoadState.Completed && platforms.isNotEmpty() -> LazyColumn(
                modifier = Modifier.fillMaxSize().padding(padding),
            ) {
                // Items are addressed by index so the switch callback can write the updated
                // platform back into the same slot.
                items(platforms.size) { index ->
                    val platform = platforms[index]
                    // The callback receives the state the switch asks for; nothing changes on
                    // screen until the service answers.
                    PlatformItem(platform) { open ->
                        val status = if (open) STATUS_OPEN else STATUS_CLOSE
                        // The coroutine belongs to the composition's scope, so leaving the page
                        // cancels a request still in flight.
                        scope.launch {
                            // Only the toggled platform goes out, paired with the shop id, as a
                            // one-element support_platform list.
                            val response = updateDeliverySetting(
                                api,
                                mapOf(
                                    "shop_id" to shopId,
                                    "support_platform" to listOf(SupportUpdatePlatformModel(status, platform.platform)),
                                )
                            )
                            if (response.code == 0) {
                                // The row flips only after code 0; the copy is made from the
                                // platform as captured when this row was composed.
                                platforms[index] = platform.copy(status = status)
                            } else {
                                // On failure the list is left alone, so the switch stays at its
                                // old position.
                                response.msg?.let { ToastUtils.showShort(it) }
                            }
                        }
                    }
                }
            }
            else -> CommonEmpty(modifier = Modifier.fillMaxSize().padding(top = 50.dp))
        }
    }
}

/**
 * One platform: its logo (the unavailable one while closed), its name, and the switch. A platform
 * this app version does not support shows the version it needs, and its switch does nothing.
 */
@Composable
private fun PlatformItem(platform: SupportPlatform, onCheckedChange: (Boolean) -> Unit) {
    // Open means an exact match with "open"; any other or empty status draws the row as closed.
    val open = platform.status == STATUS_OPEN
    Row(
        modifier = Modifier
            .padding(top = 1.dp)
            .fillMaxWidth()
            .height(64.dp)
            .background(Color.White)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // The logo URL follows the status, so a switch that succeeds also swaps the image once the
        // row recomposes.
        Image(
            painter = rememberAsyncImagePainter(
                if (open) platform.platform_logo_url else platform.platform_unavailable_logo_url
            ),
            contentDescription = null,
            modifier = Modifier.size(36.dp)
        )
        // Weight 1 takes the width left over, which pushes the switch to the row's end.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = platform.platform_name,
                style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant)
            )
            // The minimum-version line appears only for unsupported platforms; a null version is
            // formatted as an empty string.
            if (!platform.is_version_support) {
                Text(
                    text = stringResource(R.string.manage_delivery_platform_min_version, platform.min_support_app_version.orEmpty()),
                    style = AppTypography.caption.copy(color = AppColors.colorSecondary)
                )
            }
        }
        // Checked comes from the stored status, so the switch reflects the service's accepted
        // state rather than the tap.
        CommonSwitcher(width = 44.dp, height = 24.dp, checked = open) {
            // For an unsupported platform the tap is dropped here and no request is sent.
            if (platform.is_version_support) onCheckedChange(it)
        }
    }
}
