package autoprint

import com.blankj.utilcode.util.Utils
import com.fensaren.project_common.cache.CacheStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The shop's auto-print settings as saved on the device, with the default conditions the saved list lacks. */
@RunWith(RobolectricTestRunner::class)
class AutoPrintStoreTest {

    @Test
    fun savedSettingWithoutAConditionListGetsTheDefaultConditions() = runBlocking {
        CacheStore.putString(Utils.getApp(), "preference_key_auto_print_pay_first_eat_later_s1", """{"auto_print_conditions":null}""")
        val model = AutoPrintStore.getMergedModel("s1", "pay_first_eat_later")
        // the pay-first default's first condition, checkout
        assertEquals("checkout", model?.auto_print_conditions?.firstOrNull()?.name)
    }
}
