/*
 * Data object for one E2 entry, filled and read through getter/setter pairs. ignoreUnknown lets
 * Jackson skip input properties with no matching setter instead of failing. NON_NULL drops null
 * properties when the object is written. Only the four String fields can be null, so the numeric
 * fields are always written.
 */
package com.braberix.api.shared.networking.crapi.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JacksonXmlRootElement(localName = "E2")
public class CAPKPackageXmlE2 {

    private String keyId;
    private String rId;
    /**
     * Primitive fields default to 0 when the input lacks them, so a missing length or indicator
     * cannot be told apart from an explicit 0.
     */
    private int modulLen;
    private String modul;
    private int exponentLen;
    private int exponent;
    /**
     * expDate is a long, unlike the other numeric fields, so values beyond the int range are kept
     * intact.
     */
    private long expDate;
    private int hashInd;
    private String checksum;
    private int arithInd;


    public int getArithInd() {
        return arithInd;
    }

    public String getChecksum() {
        return checksum;
    }

    public long getExpDate() {
        return expDate;
    }

    public int getExponent() {
        return exponent;
    }

    public int getExponentLen() {
        return exponentLen;
    }

    public int getHashInd() {
        return hashInd;
    }

    public String getKeyId() {
        return keyId;
    }

    public String getModul() {
        return modul;
    }

    public int getModulLen() {
        return modulLen;
    }

    /**
     * The accessor names keep the lowercase r of rId after get and set.
     */
    public String getrId() {
        return rId;
    }

    public void setArithInd(int arithInd) {
        this.arithInd = arithInd;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public void setExpDate(long expDate) {
        this.expDate = expDate;
    }

    public void setExponent(int exponent) {
        this.exponent = exponent;
    }

    public void setExponentLen(int exponentLen) {
        this.exponentLen = exponentLen;
    }

    public void setHashInd(int hashInd) {
        this.hashInd = hashInd;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public void setModul(String modul) {
        this.modul = modul;
    }

    public void setModulLen(int modulLen) {
        this.modulLen = modulLen;
    }

    public void setrId(String rId) {
        this.rId = rId;
    }
}
