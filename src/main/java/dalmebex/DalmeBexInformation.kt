/*
 * Mutable record of a device's identity, firmware and PLD revisions, current and configured
 * network settings, protocol flags, port, status bytes and serial number.
 */
package dalmebex

/**
 * All 28 properties are nullable and default to null, so an instance can start empty and be filled
 * in piece by piece; equals, hashCode and copy cover every one.
 */
data class DalmeBexInformation(
    var responseVersion: String? = null,
    var name: String? = null,
    var firmwareVersionMain: String? = null,
    var firmwareVersionBoot: String? = null,
    var pldRevision: String? = null,
    var ipVersion: Int? = null,
    var macAddress: String? = null,
    var ipAddress: String? = null,
    var ipAddressProtocol: String? = null,
    var subnetMask: String? = null,
    var gateway: String? = null,
    var configPrint: Boolean?=null,
    var configIPAddress: String?=null,
    var configSubnetMask: String? = null,
    var configGateway: String?=null,
    var dhcp: Boolean?=null,
    var rarp: Boolean?=null,
    var multiSession: Boolean?=null,
    var deviceManufacture: String?=null,
    var deviceCommandSet: String?=null,
    var deviceModel: String?=null,
    var deviceClass: String?=null,
    var hostName: String?=null,
    var usedPort: Int?=null,
    var usedIPAddress: String?=null,
    var deviceStatus: List<Byte>? = null,
    var nameDetail: String? = null,
    var productSerialNumber: String? = null
) {

}
