// Stand-in for the PAX POSLink network setting: the vendor SDK is not served; a terminal address, port and timeout.
package com.pax.poscore.commsetting;

import java.util.Objects;

public abstract class NetSetting extends CommunicationSetting {
    private final String ip;
    private final String port;
    private final int timeout;

    protected NetSetting(String ip, String port, int timeout) {
        this.ip = ip;
        this.port = port;
        this.timeout = timeout;
    }

    public String getIp() { return ip; }

    public String getPort() { return port; }

    public int getTimeout() { return timeout; }

    @Override
    public boolean equals(Object other) {
        if (other == null || other.getClass() != getClass()) return false;
        NetSetting that = (NetSetting) other;
        return timeout == that.timeout && Objects.equals(ip, that.ip) && Objects.equals(port, that.port);
    }

    @Override
    public int hashCode() {
        return Objects.hash(getClass(), ip, port, timeout);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + ip + ":" + port + ", " + timeout + " ms)";
    }
}
