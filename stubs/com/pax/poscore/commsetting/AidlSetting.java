// Stand-in for the PAX POSLink in-device (AIDL) setting: the vendor SDK is not served; it carries no values, so any two are equal.
package com.pax.poscore.commsetting;

public class AidlSetting extends CommunicationSetting {
    @Override
    public boolean equals(Object other) {
        return other instanceof AidlSetting;
    }

    @Override
    public int hashCode() {
        return AidlSetting.class.hashCode();
    }
}
