/*
 * Holds process-wide checkout state, and CheckoutTaskManager refills pendingIds whenever it
 * flushes its tasks.
 */
package app.session

/**
 * checkout 会话所需状态（单例）
 */
object CheckoutSessionStore {
    var currentShopId: String = ""
    val pendingIds = mutableListOf<String>()
}
