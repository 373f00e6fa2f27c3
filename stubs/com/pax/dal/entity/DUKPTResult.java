// Stand-in for the PAX NeptuneLite device layer (DAL): the vendor SDK is not served; it does no device work.
package com.pax.dal.entity;

/** Output of a DUKPT operation and the KSN it used. */
public class DUKPTResult {
    private byte[] result;
    private byte[] ksn;

    public byte[] getResult() {
        return result;
    }

    public void setResult(byte[] result) {
        this.result = result;
    }

    public byte[] getKsn() {
        return ksn;
    }

    public void setKsn(byte[] ksn) {
        this.ksn = ksn;
    }
}
