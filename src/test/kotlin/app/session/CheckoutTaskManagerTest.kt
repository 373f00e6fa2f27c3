package app.session

import app.dralarel.api.DralaRelUserManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The poll service's binder: a platform's polling starts for a shop, stops on cancel, and is remembered when the service goes. */
@RunWith(RobolectricTestRunner::class)
class CheckoutTaskManagerTest {
    @Test
    fun platformPollingStartsStopsAndIsRememberedOnFlush() {
        DralaRelUserManager.getCacheMap()["preference_key_go_food_cache_user_info_access_token"] = ""
        val manager = CheckoutTaskManager()

        manager.startTask("s1", "dralarel", false)
        val task = manager.tasks.getValue("dralarel")
        assertEquals("s1", task.shopId)
        assertTrue(task.tasks.isNotEmpty())
        // A platform without polling gets no task.
        manager.startTask("s1", "unknown", false)
        assertNull(manager.tasks["unknown"])
        // The same platform for another shop reuses the task.
        manager.startTask("s2", "dralarel", false)
        assertSame(task, manager.tasks["dralarel"])
        assertEquals("s2", task.shopId)

        manager.flushTasks()
        assertTrue(task.isCanceled())
        assertTrue(manager.tasks.isEmpty())
        assertEquals(listOf("dralarel"), CheckoutSessionStore.pendingIds)

        manager.startTask("s1", "dralarel", false)
        val next = manager.tasks.getValue("dralarel")
        assertFalse(next.isCanceled())
        manager.startTask("s1", "dralarel", true)
        assertTrue(next.isCanceled())
        assertNull(manager.tasks["dralarel"])
    }
}
