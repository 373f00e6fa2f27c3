/*
 * Holds the full record of one transaction as flat public fields, most of them strings, with a
 * getter and setter for each and no logic beyond storing values. Amounts, dates, card data and
 * response codes are all kept as text, so any parsing, formatting or arithmetic happens in
 * callers. The class implements Serializable, so every field, including both mask_pan and
 * un_masked_pan, is part of its serialized form.
 */
package com.bellera.app.invokeiposgo.models;

import java.io.Serializable;

public class TransactionDetails implements Serializable {

    /**
     * Field names mix snake_case and camelCase. If a Gson with default naming reads or writes this
     * object, each JSON key must match the field name exactly, so renaming a field changes the
     * expected key.
     */
    public String invoice_no;
    /**
     * transaction_id and transId further down are separate fields; neither setter touches the
     * other.
     */
    public String transaction_id;
    public String customer;
    public String merchant;
    public String fee;
    /**
     * Stored as text; amount_paid, fee, totalAmount, tipAmount and the two tax amounts are never
     * parsed or summed in this class.
     */
    public String amount_paid;
    public String mask_pan;
    /**
     * Kept alongside mask_pan and last_4_digits with no link between them, so setting one does not
     * update the others.
     */
    public String un_masked_pan;
    public String last_4_digits;
    /**
     * Date and time are two independent strings; nothing here joins or validates them.
     */
    public String date;
    public String time;
    /**
     * The only primitive field, so it reads 0 when never set, and a missing value cannot be told
     * apart from 0.
     */
    public int transaction_type;
    public String transaction_mode;
    public String status;
    public String card_type;
    public String transaction_title;
    /**
     * expDate, emvTC, emvTSI, emvTVR, emvAID and the other emv fields are opaque strings here; the
     * class never reads or checks their contents.
     */
    public String expDate;
    public String sign;
    public String extData;
    public String cardHolderName;
    public String batchNo;
    public String disclaimer;
    public String tipLine;
    /**
     * refId and rrn share names with fields in TransactionData but are filled separately; nothing
     * here copies them across.
     */
    public String refId;
    public String respCode;
    public String respMsg;
    public String rrn;
    public String emvTC;
    public String authCode;
    public String pinMode;
    public String emvTSI;
    public String emvTVR;
    public String emvAID;
    public String emvAppName;
    public String transId;
    /**
     * These names start with an upper-case letter, unlike the other fields; their accessors are
     * getSTaxAmount, getLTaxAmount, setSTaxAmount and setLTaxAmount.
     */
    public String STaxAmount;
    public String LTaxAmount;
    public String totalAmount;
    public String tipAmount;

    /**
     * Getters return the field itself, so a value never set comes back as null for every String
     * field.
     */
    public String getAmount_paid() {
        return amount_paid;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public String getCard_type() {
        return card_type;
    }

    public String getCustomer() {
        return customer;
    }

    public String getDate() {
        return date;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public String getEmvAID() {
        return emvAID;
    }

    public String getEmvAppName() {
        return emvAppName;
    }

    public String getEmvTC() {
        return emvTC;
    }

    public String getEmvTSI() {
        return emvTSI;
    }

    public String getEmvTVR() {
        return emvTVR;
    }

    public String getExpDate() {
        return expDate;
    }

    public String getExtData() {
        return extData;
    }

    public String getFee() {
        return fee;
    }

    public String getInvoice_no() {
        return invoice_no;
    }

    public String getLTaxAmount() {
        return LTaxAmount;
    }

    public String getLast_4_digits() {
        return last_4_digits;
    }

    public String getMask_pan() {
        return mask_pan;
    }

    public String getMerchant() {
        return merchant;
    }

    public String getPinMode() {
        return pinMode;
    }

    public String getRefId() {
        return refId;
    }

    public String getRespCode() {
        return respCode;
    }

    public String getRespMsg() {
        return respMsg;
    }

    public String getRrn() {
        return rrn;
    }

    public String getSTaxAmount() {
        return STaxAmount;
    }

    public String getSign() {
        return sign;
    }

    public String getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public String getTipAmount() {
        return tipAmount;
    }

    public String getTipLine() {
        return tipLine;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getTransId() {
        return transId;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public String getTransaction_mode() {
        return transaction_mode;
    }

    public String getTransaction_title() {
        return transaction_title;
    }

    /**
     * Returns the int directly and never null, so callers see 0 for an unset type.
     */
    public int getTransaction_type() {
        return transaction_type;
    }

    /**
     * Returns the stored unmasked value as is; this class applies no masking of its own.
     */
    public String getUn_masked_pan() {
        return un_masked_pan;
    }

    public void setAmount_paid(String amount_paid) {
        this.amount_paid = amount_paid;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDisclaimer(String disclaimer) {
        this.disclaimer = disclaimer;
    }

    public void setEmvAID(String emvAID) {
        this.emvAID = emvAID;
    }

    public void setEmvAppName(String emvAppName) {
        this.emvAppName = emvAppName;
    }

    public void setEmvTC(String emvTC) {
        this.emvTC = emvTC;
    }

    public void setEmvTSI(String emvTSI) {
        this.emvTSI = emvTSI;
    }

    public void setEmvTVR(String emvTVR) {
        this.emvTVR = emvTVR;
    }

    public void setExpDate(String expDate) {
        this.expDate = expDate;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setInvoice_no(String invoice_no) {
        this.invoice_no = invoice_no;
    }

    public void setLTaxAmount(String LTaxAmount) {
        this.LTaxAmount = LTaxAmount;
    }

    public void setLast_4_digits(String last_4_digits) {
        this.last_4_digits = last_4_digits;
    }

    public void setMask_pan(String mask_pan) {
        this.mask_pan = mask_pan;
    }

    public void setMerchant(String merchant) {
        this.merchant = merchant;
    }

    public void setPinMode(String pinMode) {
        this.pinMode = pinMode;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public void setRespMsg(String respMsg) {
        this.respMsg = respMsg;
    }

    public void setRrn(String rrn) {
        this.rrn = rrn;
    }

    public void setSTaxAmount(String STaxAmount) {
        this.STaxAmount = STaxAmount;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTipAmount(String tipAmount) {
        this.tipAmount = tipAmount;
    }

    public void setTipLine(String tipLine) {
        this.tipLine = tipLine;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    public void setTransaction_mode(String transaction_mode) {
        this.transaction_mode = transaction_mode;
    }

    public void setTransaction_title(String transaction_title) {
        this.transaction_title = transaction_title;
    }

    /**
     * Accepts any int, including negative values; no range is enforced.
     */
    public void setTransaction_type(int transaction_type) {
        this.transaction_type = transaction_type;
    }

    /**
     * Overwrites only un_masked_pan; mask_pan and last_4_digits keep their earlier values.
     */
    public void setUn_masked_pan(String un_masked_pan) {
        this.un_masked_pan = un_masked_pan;
    }
}
