// Stand-in for the PAX POSLink communication setting: the vendor SDK is not served; the base of the ways a terminal is reached.
package com.pax.poscore.commsetting;

public abstract class CommunicationSetting {
}
