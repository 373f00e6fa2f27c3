// Stand-in for the label-printer SDK's channel description: the vendor SDK is not served; the kinds of link and the keys of a discovered printer's extra details.
package com.brother.sdk.lmprinter;

public class Channel {
    public enum ChannelType { USB, Bluetooth, Wifi, BluetoothLowEnergy }

    public enum ExtraInfoKey { }
}
