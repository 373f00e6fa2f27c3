/*
 * Builds a printer discovery manager for a list of interface types. The public create rejects an
 * empty list. With one type it returns that type's manager directly. Otherwise it builds one
 * manager per type through the private overload and wraps them all in a composite manager. Every
 * rejected input is logged before the argument exception is thrown.
 */
package com.starmicronics.stario10

import android.content.Context
import androidx.annotation.Keep
import discovery.BluetoothDiscoveryManager
import discovery.CompositeDiscoveryManager
import app.discovery.TcpDiscoveryManager
import app.discovery.UsbDeviceLocator
import app.discovery.UsbDiscoveryManager
import logging.LogUtil
import printer.PrinterDiscoveryManager

class StarDeviceDiscoveryManagerFactory {

    @Keep
    companion object {
        private fun create(interfaceType: InterfaceType, context: Context): PrinterDiscoveryManager {
            LogUtil.d(LogUtil.describe(interfaceType))

            val discoveryManager = when (interfaceType) {
                InterfaceType.Lan -> {
                    TcpDiscoveryManager(context)
                }
                InterfaceType.Bluetooth -> {
                    BluetoothDiscoveryManager(context)
                }
                InterfaceType.Usb -> {
                    // USB is searched by two locators at once under a single composite manager.
                    CompositeDiscoveryManager(listOf(UsbDeviceLocator(context), UsbDiscoveryManager(context)), context)
                }
                else -> {
                    val e = StarIO10ArgumentException(StarIO10ErrorMessage.NotSupportedInterface.message)

                    LogUtil.d(LogUtil.describe(e))

                    throw e
                }
            }

            return discoveryManager
        }

        fun create(interfaceTypes: List<InterfaceType>, context: Context): PrinterDiscoveryManager {
            LogUtil.d(LogUtil.describe(interfaceTypes))

            if (interfaceTypes.isEmpty()) {
                val e = StarIO10ArgumentException(StarIO10ErrorMessage.InterfaceIsNotSpecified.message)

                LogUtil.d(LogUtil.describe(e))

                throw e
            }

            val targetInterfaces = interfaceTypes.toList()
            return if (targetInterfaces.count() == 1) {
                create(interfaceTypes[0], context)
            } else {
                // Duplicates are kept, so passing Lan twice yields two Lan managers inside the
                // composite.
                val discoveryManagers = targetInterfaces.map { interfaceType -> create(interfaceType, context) }

                CompositeDiscoveryManager(discoveryManagers, context)
            }
        }
    }
}
