/*
 * One certification authority public key as the configuration gives it, with the RID, modulus,
 * exponent, expiry date and checksum as hex strings. toCapk turns it into the PAX EMV_CAPK record
 * that the chip kernel loads; the lengths come from the decoded modulus and exponent.
 */
package com.braberix.api.paymentsdk.emv.pax.chip;

import com.braberix.api.paymentsdk.utils.HexUtil;
import com.pax.jemv.clcommon.EMV_CAPK;

public class EmvCapk {
    private String rID;
    private int keyID;
    private int hashInd;
    private int arithInd;
    private String module;
    private String exponent;
    private String expDate;
    private String checkSum;

    public void setRID(String rID) {
        this.rID = rID;
    }

    public void setKeyID(int keyID) {
        this.keyID = keyID;
    }

    public void setHashInd(int hashInd) {
        this.hashInd = hashInd;
    }

    public void setArithInd(int arithInd) {
        this.arithInd = arithInd;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setExponent(String exponent) {
        this.exponent = exponent;
    }

    public void setExpDate(String expDate) {
        this.expDate = expDate;
    }

    public void setCheckSum(String checkSum) {
        this.checkSum = checkSum;
    }

    public static EMV_CAPK toCapk(EmvCapk emvCapk) {
        EMV_CAPK capk = new EMV_CAPK();
        capk.rID = HexUtil.decodeHex(emvCapk.rID);
        capk.keyID = (byte) emvCapk.keyID;
        capk.hashInd = (byte) emvCapk.hashInd;
        capk.arithInd = (byte) emvCapk.arithInd;
        capk.modul = HexUtil.decodeHex(emvCapk.module);
        capk.modulLen = (byte) capk.modul.length;
        capk.exponent = HexUtil.decodeHex(emvCapk.exponent);
        capk.exponentLen = (byte) capk.exponent.length;
        capk.expDate = HexUtil.decodeHex(emvCapk.expDate);
        capk.checkSum = HexUtil.decodeHex(emvCapk.checkSum);
        return capk;
    }
}
