// Stand-in for the label-printer SDK's battery status: the vendor SDK is not served; what the driver reports about the battery.
package com.brother.sdk.lmprinter;

public class PrinterBatteryStatus {
    public enum Ternary { Unknown }

    public static class ChargeLevel {
        public int max;
        public int current;
    }

    public Ternary batteryMounted = Ternary.Unknown;
    public Ternary charging = Ternary.Unknown;
    public ChargeLevel chargeLevel;
}
