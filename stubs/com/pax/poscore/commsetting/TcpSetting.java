// Stand-in for the PAX POSLink TCP setting: the vendor SDK is not served; address, port and timeout in milliseconds.
package com.pax.poscore.commsetting;

public class TcpSetting extends NetSetting {
    public TcpSetting(String ip, String port, int timeout) {
        super(ip, port, timeout);
    }
}
