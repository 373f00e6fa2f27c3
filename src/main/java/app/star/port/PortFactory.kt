/*
 * Picks the RawPort implementation for an interface type and target mode. PrinterSetting mode
 * accepts only Bluetooth LE, while other modes accept LAN, Bluetooth Classic and USB. Any other
 * combination throws NotSupportedInterface. For USB, an accessory matching the identifier selects
 * UsbAccessoryPort; otherwise UsbTransport is used.
 */
package app.star.port

import android.content.Context
import app.discovery.UsbDiscoveryManager
import logging.LogUtil
import com.starmicronics.stario10.InterfaceType
import com.starmicronics.stario10.StarIO10ArgumentException
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.rawport.RawPortMode

// 種類を問わない通信インタフェース
class PortFactory {
    companion object{
        //region static
        fun createPort(interfaceType:InterfaceType,identifier:String,context: Context,targetType: RawPortMode):RawPort{
            // The mode is checked before the interface, so Lan or Bluetooth requests fail here
            // even though the other branch supports them.
            if(targetType==RawPortMode.PrinterSetting){
                return when(interfaceType){
                    InterfaceType.BluetoothLE-> BluetoothPort(identifier,context)
                    else->throw StarIO10ArgumentException(StarIO10ErrorMessage.NotSupportedInterface.message).also{
                        LogUtil.d(LogUtil.describe(it))
                    }
                }
            }else{
                return when(interfaceType){
                    InterfaceType.Lan-> TcpPort(identifier)
                    InterfaceType.Bluetooth -> BluetoothClassicPort(identifier)
                    InterfaceType.Usb->{
                        val accessory=UsbDiscoveryManager.findAccessory(identifier,context)
                        // The identifier is first looked up as an accessory; only when none
                        // matches does the code fall back to UsbTransport.
                        if(accessory!=null) UsbAccessoryPort(identifier,context).also{it.setAccessory(accessory)}
                        else UsbTransport(identifier,context)
                    }
                    else->throw StarIO10ArgumentException(StarIO10ErrorMessage.NotSupportedInterface.message).also{
                        LogUtil.d(LogUtil.describe(it))
                    }
                }
            }
        }
        //endregion
    }
}
