/*
 * Runs one table-code scan through ScanViewModel against a StandIn server started inside the test.
 * The order of steps matters. First a signed-in user is cached and the remote config is fetched
 * into MobConfig.configMap, so the table code prefix is known before the view model exists. The
 * scan job starts and must load shopsItem before the scanned URL is passed in. The emitted event
 * is then checked.
 */
package com.fensaren.phone_scan.view_model

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.crm.CrmApi
import app.remote2.RemoteConfigApi
import com.fensaren.data.Repositories
import com.fensaren.data.crm.repository.CRMRepository
import com.fensaren.data.settle
import com.fensaren.project_common.cache.CacheStore
import com.fensaren.project_common.config.MobConfig
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import server.StandIn

/** A table's QR code scanned on the scan screen against the server stand-in: its code prefix is in the remote config, and table 1 opens. */
@RunWith(RobolectricTestRunner::class)
class TableCodeScanTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun theCodeOfTable1OpensIt() {
        val standIn = StandIn().start()
        val repositories = Repositories(context, Retrofit.Builder().baseUrl("${standIn.url}/").addConverterFactory(GsonConverterFactory.create()).build())
        runBlocking {
            CacheStore.putString(context, "user", """{"token":"t1","data":{"user_id":"u1","shop_id":"s1","supplier_id":"m1"}}""")
            // The global config from the server is merged into the process-wide MobConfig map;
            // data!! requires the call to return data.
            MobConfig.configMap.putAll(repositories.retrofit.create(RemoteConfigApi::class.java).submitGlobalVersion(emptyMap()).data!!)
        }
        val viewModel = with(repositories) { ScanViewModel(user, shop, table, CRMRepository(retrofit.create(CrmApi::class.java))) }
        viewModel.startScan("scan_table_code_to_detail_or_place_order")
        // onScanResult relies on shopsItem, so the wait makes sure it is loaded before the scan.
        settle { viewModel.shopsItem != null }
        viewModel.onScanResult("https://order.harbour.test/table/t1")
        settle { viewModel.eventFlow.value != null }
        assertEquals("scan_success", viewModel.eventFlow.value?.event)
        standIn.stop()
    }
}
