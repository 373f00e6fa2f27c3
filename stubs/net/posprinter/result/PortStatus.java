// Stand-in for the posprinter SDK's port status: the vendor SDK is not served; the outcomes its ports report.
package net.posprinter.result;

public enum PortStatus {
    OpenPortSuccess,
    OpenPortFailed,
    OpenPortRequestPermission,
    WriteDataSuccess,
    WriteDataFailed,
    ReadDataSuccess,
    ReadDataFailed
}
