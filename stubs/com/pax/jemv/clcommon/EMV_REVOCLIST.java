// Stand-in for the PAX EMV kernel SDK (jemv): the vendor SDK is not served; it does no device work.
package com.pax.jemv.clcommon;

/** A revoked issuer certificate. */
public class EMV_REVOCLIST {
    public byte[] ucRid = new byte[5];
    public byte ucIndex;
    public byte[] ucCertSn = new byte[3];
}
