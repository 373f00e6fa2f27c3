/*
 * Holds one printer found during discovery and lets it travel in a Parcel: the Brother SDK channel
 * type, the model name, the channel info and a map of extra details. writeToParcel writes the
 * channel type's enum name, the two strings, the map size, and then each key name followed by its
 * value. Creator reads these back in exactly that order, so the two methods must always change
 * together.
 */
package com.fensaren.project_common.new_printer.brother

import android.os.Parcel
import android.os.Parcelable
import com.brother.sdk.lmprinter.Channel

data class DiscoveredPrinterInfo(
    var channelType: Channel.ChannelType,
    var modelName: String,
    var channelInfo: String,
    var extraInfo: Map<Channel.ExtraInfoKey?, String?>
): Parcelable {
    class Creator : Parcelable.Creator<DiscoveredPrinterInfo> {
        override fun createFromParcel(parcel: Parcel): DiscoveredPrinterInfo {
            return DiscoveredPrinterInfo(
                Channel.ChannelType.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readString()!!,
                LinkedHashMap<Channel.ExtraInfoKey?, String?>().apply {
                    // The count written first sets how many pairs are read back; each key is
                    // rebuilt from its enum name, and the LinkedHashMap keeps their written order.
                    repeat(parcel.readInt()) {_ ->
                        put(Channel.ExtraInfoKey.valueOf(parcel.readString()!!), parcel.readString())
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<DiscoveredPrinterInfo?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DiscoveredPrinterInfo> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(channelType.name)
        dest.writeString(modelName)
        dest.writeString(channelInfo)
        dest.writeInt(extraInfo.size)
        extraInfo.forEach { p ->
            dest.writeString(p.key!!.name)
            dest.writeString(p.value)
        }
    }
}
