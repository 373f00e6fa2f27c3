package app.device2

/**
 * 设备本地IP与端口
 */
data class DeviceLocalIP(
    val ipAddress: String,
    val port: String
)
