package location

import android.location.Location

/**
 * 位置回调接口
 * 用于通知调用方定位状态和结果
 */
interface LocationCallback {
    /**
     * 位置更新时的回调
     * @param location 获取到的位置信息
     * @param isGpsBased true表示基于GPS的定位，false表示基于网络的定位
     */
    fun onLocationUpdated(location: Location?, isGpsBased: Boolean)
    
    /**
     * 定位服务启动时的回调
     */
    fun onLocationStart()
    
    /**
     * 定位服务停止时的回调
     */
    fun onLocationStop()
    
    /**
     * 定位出错时的回调
     */
    fun onLocationError()
}
