/*
 * Builds and caches one printer driver per brand, handing callers an IPrinter and reporting a
 * status code through a callback, where 0 means connected. getPrinter reuses a cached driver and
 * re-runs initPrinter when that driver reports it is not connected. Otherwise it constructs the
 * brand's driver and caches it only after a successful initialization. disConnect releases a
 * cached driver's connection.
 */
package com.fensaren.hardware.brand

import android.os.Build

import com.fensaren.hardware.IInterface.IPrinter
import com.fensaren.hardware.brand.imin.IminPrinter
import com.fensaren.hardware.brand.sunmi.SunmiInterPrinter
import com.fensaren.hardware.brand.telpo.m1.TelpoM1Printer
import com.fensaren.hardware.brand.tianyu.TianYuPrinter
import com.fensaren.hardware.brand.tianyu.TianYuSmartPrinter

import java.util.concurrent.ConcurrentHashMap

object PrinterBrandFactory {
    /**
     * Thread-safe map from brand to its initialized driver. Entries are added only on init code 0
     * and are never removed here.
     */
    private val printers = ConcurrentHashMap<Brand, IPrinter>()

    /**
     * 生成连接对象
     * @param connectStatus 连接状态回调
     */
    fun getPrinter(brand: Brand, connectStatus: (result: Int) -> Unit): IPrinter {
        val cachePrinter = printers[brand]
        // 存在缓存对象， 判断是否连接中
        if (cachePrinter != null) {
            if (cachePrinter.isConnected) {
                connectStatus.invoke(0)
            } else {
                // The cached object is returned even if this re-initialization fails, because the
                // return below does not wait for the code.
                cachePrinter.initPrinter { code: Int ->
                    connectStatus.invoke(code)
                }
            }
            return cachePrinter
        }

        // 缓存未建立， 重新建立连接， 每次只建立一个
        val brandPrinter = when (brand) {
            Brand.SUNMI -> SunmiInterPrinter()
            Brand.TELPO_M1 -> TelpoM1Printer()
            Brand.TIANYU -> TianYuPrinter()
            Brand.IMIN -> IminPrinter()
            Brand.TIANYU_SMART -> TianYuSmartPrinter()
        }
        // The value stays -1 unless the callback runs before initPrinter returns. If a driver
        // reports its code later, this printer is returned but not cached, so the next call builds
        // a new one.
        var initCode = -1
        brandPrinter.initPrinter { code: Int ->
            connectStatus.invoke(code)
            initCode = code
        }
        //初始化成功才缓存
        if (initCode == 0) {
            printers[brand] = brandPrinter
        }
        // Returned whether or not initialization succeeded; callers learn the outcome only from
        // connectStatus.
        return brandPrinter
    }

    fun printDeviceInfo() {
        // Only prints the device identifiers from Build to standard output; it returns nothing and
        // checks no brand.
        println(
            "device: ${Build.DEVICE} ----" +
                    "${Build.BRAND} ------" +
                    "${Build.MANUFACTURER} ---- " +
                    "${Build.PRODUCT}"
        )

    }


    /**
     * 主动释放打印机连接
     */
    fun disConnect(brand: Brand) {
        // Does nothing if the brand was never cached. The entry stays in the map, so a later
        // getPrinter for that brand reuses this object and goes through its isConnected check.
        printers[brand]?.disConnect()
    }
}
