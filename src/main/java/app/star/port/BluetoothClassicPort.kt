/*
 * Wraps a bonded Bluetooth Classic device as a Star port. doPrepare checks that the adapter is on,
 * doOpen looks up the bonded device by identifier, and doSetTimeout then opens the RFCOMM socket
 * within a time limit. Reads go through a ListWindow buffer that fillBuffer tops up only from
 * bytes the socket already has available, so a read can return fewer bytes than asked. Writes go
 * out in 1024-byte chunks. doClose drops the socket and clears the buffer but keeps the found
 * device.
 */
package app.star.port

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import android.util.Range
import app.printer.discovery.BluetoothPrinterSearch
import logging.LogUtil
import app.printer6.AddressFormat
import app.printer6.ListWindow
import app.printer6.Stopwatch
import com.starmicronics.stario10.InterfaceType
import com.starmicronics.stario10.StarIO10CommunicationException
import com.starmicronics.stario10.StarIO10ErrorCode
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10Exception
import com.starmicronics.stario10.StarIO10IllegalHostDeviceStateException
import com.starmicronics.stario10.StarIO10NotFoundException
import com.starmicronics.stario10.StarIO10UnknownException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.IOException
import java.util.UUID
import kotlin.math.min

class BluetoothClassicPort(identifier:String) : StarPortBase(identifier) {
    /**
     * Holds received bytes not yet consumed: doRead takes from it, doReadBytes only peeks, and
     * doClose clears it.
     */
    private val buffer=ListWindow<Byte>()
    private var device:BluetoothDevice?=null
    private var socket: BluetoothSocket?=null

    /**
     * The identifier always comes first; the name and formatted address are added only after
     * doOpen has found the device.
     */
    override val portNames: List<String> get() {
        val list=ArrayList<String>()
        list.add(identifier)
        val localDevice=device
        if(localDevice!=null){
            list.add(localDevice.name)
            list.add(AddressFormat.format(localDevice.address))
        }
        return list
    }

    override val interfaceType: InterfaceType = InterfaceType.Bluetooth

    override fun doPrepare() {checkAdapterState()}

    override fun doOpen(timeout: Int) {
        // The lookup runs only while no device is stored, so a device found earlier is reused
        // after doClose.
        if(device==null) device=findDevice(identifier)
    }

    override fun doSetTimeout(timeout: Int) {
        val sw=Stopwatch().apply{startIfIdle()}
        // doOpen must have set the device first; otherwise this fails with an unexpected-state
        // error.
        val device=device?: throw StarIO10UnknownException(StarIO10ErrorMessage.describeUnexpectedState()).also{
            LogUtil.d(LogUtil.describe(it))
        }
        val socket=device.createInsecureRfcommSocketToServiceRecord(SPP_UUID)
        // Set once the deadline has passed and the socket was closed, so the next failed attempt
        // becomes OpenFailed instead of another retry.
        var flg_timeout=false
        // connect on a coroutine and close the socket once the timeout has passed
        while(true){
            // Each attempt gets its own Job, used as a completion flag that the calling thread
            // polls every 10 ms.
            val flag=Job()
            CoroutineScope(Dispatchers.Default+flag).launch{
                try{
                    socket.connect()
                    this@BluetoothClassicPort.socket=socket
                }catch(e:Exception){}
                flag.complete()
            }
            while(flag.isActive){
                if(timeout<sw.elapsedMillis()){
                    // Closing the socket makes a blocked connect() throw, which ends the coroutine
                    // and completes the flag.
                    socket.close()
                    flg_timeout=true
                }
                Thread.sleep(10)
            }
            // A successful connect sets the field, so this returns as soon as any attempt
            // succeeds.
            if(this.socket!=null) return
            if(flg_timeout){
                this.socket=null
                throw StarIO10CommunicationException(StarIO10ErrorMessage.OpenFailed.message).also{
                    LogUtil.d(LogUtil.describe(it))
                }
            }
            // A failed attempt before the deadline is retried on the same socket after a short
            // pause.
            Thread.sleep(10)
        }
    }

    override fun doClose() {
        try{
            // Any IOException from the streams or the socket is ignored, and the finally block
            // still resets state.
            socket?.outputStream?.close()
            socket?.inputStream?.close()
            socket?.close()
        }catch (e:IOException){}
        finally{
            socket=null
            buffer.clear()
        }
    }

    override fun doReadRange(range: Range<Int>): List<Byte> {
        // Only one fill is made, so the range can reach past the buffered bytes when the device
        // has sent less.
        if(buffer.available()<range.upper) fillBuffer()
        return buffer.takeRange(range).toList()
    }

    override fun doReadBytes(count: Int): List<Byte> {
        if(buffer.available()<count) fillBuffer()
        // Peeking leaves the bytes in the buffer for a later doRead.
        return buffer.peek(count).toList()
    }
    override fun doRead(count: Int): List<Byte> {
        if(buffer.available()<count) fillBuffer()
        return buffer.take(count).toList()
    }
    override fun doWrite(data: List<Byte>, timeout: Int) {
        val sw=Stopwatch().apply{startIfIdle()}
        val socket=socket?: throw StarIO10UnknownException(StarIO10ErrorMessage.describeUnexpectedState()).also{LogUtil.d(LogUtil.describe(it))}
        var pos=0
        val p=1024
        try{
            while (true) {
                if(data.size<=pos) break
                // For example, 2500 bytes go out as 1024, 1024 and 452 bytes.
                val len = min(p,data.size-pos)
                val part=data.toByteArray()
                socket.outputStream.write(part,pos,len)
                LogUtil.d(LogUtil.describe(part.toList().subList(pos,pos+len)))
                pos+=len
                // The timeout is checked only after each chunk. This exception, like any other, is
                // rewrapped below as WriteFailed.
                if(sw.elapsedMillis().toInt()>timeout) throw StarIO10Exception("")
            }
        }catch(e:Exception){
            throw StarIO10CommunicationException(StarIO10ErrorMessage.WriteFailed.message).also{LogUtil.d(LogUtil.describe(it))}
        }
    }


    //region single
    private fun findDevice(identifier:String):BluetoothDevice{
        // Only bonded devices are searched, so an unpaired printer yields DeviceNotFound.
        return BluetoothPrinterSearch.findBondedDevice(identifier)?:throw StarIO10NotFoundException(StarIO10ErrorMessage.DeviceNotFound.message).also{
            LogUtil.d(LogUtil.describe(it))
        }
    }
    private fun checkAdapterState(){
        val adapter= BluetoothAdapter.getDefaultAdapter()
        // A missing adapter and an adapter in any state other than on are both treated as
        // unavailable.
        if(adapter!=null&&adapter.state==BluetoothAdapter.STATE_ON) return
        throw StarIO10IllegalHostDeviceStateException(
            StarIO10ErrorMessage.BluetoothUnavailable.message,StarIO10ErrorCode.BluetoothUnavailable).also{
            LogUtil.d(LogUtil.describe(it))
        }
    }
    private fun fillBuffer(){
        val socket=socket?:throw StarIO10UnknownException(StarIO10ErrorMessage.describeUnexpectedState()).also{LogUtil.d(LogUtil.describe(it))}
        val readBuffer=ByteArray(10240)
        try{
            // Reading only when data is already pending keeps this from blocking; with nothing
            // pending, the buffer stays unchanged.
            if(1<=socket.inputStream.available()){
                val len=socket.inputStream.read(readBuffer,0,10240)
                // A negative length means end of stream, so nothing is appended.
                if(len<0) return
                val data = readBuffer.toList().subList(0, len)
                buffer.append(data)
                LogUtil.d(LogUtil.describe(data))
            }
        }catch(e:IOException){
            throw StarIO10CommunicationException(e.message?:"").also{LogUtil.d(LogUtil.describe(it))}
        }
    }
    //endregion

    //region static
    companion object{
        private val SPP_UUID=UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
    }
    //endregion
}
