package com.fensaren.phone_table.table.view_model

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.fensaren.data.Repositories
import com.fensaren.data.manage.repository.CallServiceRepository
import com.fensaren.data.sent
import com.fensaren.data.settle
import manage.api.FenveTixApi
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The table list: a table whose orders are all completed is released (cleared) when its dialog is dismissed. */
@RunWith(RobolectricTestRunner::class)
class TableViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val tableCalls = mutableListOf<String>()

    // The table server: records each table call with its body and accepts it.
    private val repositories = Repositories(context) { request ->
        synchronized(tableCalls) { tableCalls += request.url.encodedPath.substringAfterLast("/v2/") + " " + request.sent() }
        """{"code":0,"msg":""}"""
    }

    @Test
    fun releasingATableClearsIt() {
        val calls = CallServiceRepository(repositories.retrofit.create(FenveTixApi::class.java))
        val viewModel = TableViewModel(repositories.table, repositories.user, calls, repositories.shop)
        viewModel.selectTable("t7")
        viewModel.releaseTable()
        settle { !viewModel.tableDetailVisible.value }

        assertEquals(listOf("""table/clear {"shop_id":"","table_id":"t7"}"""), synchronized(tableCalls) { tableCalls.toList() })
    }
}
