/*
 * Carries one transaction request as a mutable bean that Gson maps to JSON through @SerializedName
 * keys, most in camelCase but the serial number and terminal type in snake_case. A request is
 * built by chaining the fluent methods, which each set one field and return this, or by the void
 * setters, which write the same fields. The tip settings are held as a nested TipConfiguration
 * whose own equals, hashCode and toString are used when this object compares, hashes or prints
 * itself. Only merchantAuth starts null and is created on first use by addMerchantAuthItem; every
 * other field starts null with no default.
 */
package com.braberix.api.cloud.operations.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;

public class TransactionRequest {
    public static final String SERIALIZED_NAME_AMOUNT = "amount";
    public static final String SERIALIZED_NAME_BYPASS_OPTIONS = "bypassOptions";
    public static final String SERIALIZED_NAME_CALLBACK_URL = "callbackUrl";
    public static final String SERIALIZED_NAME_CURRENCY = "currency";
    public static final String SERIALIZED_NAME_CUSTOMER_REFERENCE = "customerReference";
    public static final String SERIALIZED_NAME_MERCHANT_AUTH = "merchantAuth";
    public static final String SERIALIZED_NAME_OPERATION = "operation";
    public static final String SERIALIZED_NAME_ORIGINAL_TRANSACTION_ID = "originalTransactionId";
    public static final String SERIALIZED_NAME_RECEIPT = "receipt";
    /**
     * The JSON keys for serialNumber and terminalType are snake_case while the Java fields are
     * camelCase, so code that builds or reads the JSON by hand must use these constants rather
     * than the field names.
     */
    public static final String SERIALIZED_NAME_SERIAL_NUMBER = "serial_number";
    public static final String SERIALIZED_NAME_TERMINAL_TYPE = "terminal_type";
    public static final String SERIALIZED_NAME_TIP_CONFIGURATION = "tipConfiguration";
    public static final String SERIALIZED_NAME_TOKEN = "token";
    public static final String SERIALIZED_NAME_UUID = "uuid";
    public static final String SERIALIZED_NAME_VERSION = "version";
    @SerializedName("amount")
    private String amount;
    @SerializedName("bypassOptions")
    private BypassOptions bypassOptions;
    @SerializedName("callbackUrl")
    private String callbackUrl;
    @SerializedName("currency")
    private String currency;
    @SerializedName("customerReference")
    private String customerReference;
    @SerializedName("operation")
    private TransactionType operation;
    @SerializedName("originalTransactionId")
    private String originalTransactionId;
    @SerializedName("receipt")
    private String receipt;
    @SerializedName("serial_number")
    private String serialNumber;
    @SerializedName("terminal_type")
    private String terminalType;
    @SerializedName("tipConfiguration")
    private TipConfiguration tipConfiguration;
    @SerializedName("token")
    private String token;
    @SerializedName("uuid")
    private String uuid;
    @SerializedName("version")
    private String version;
    /**
     * Starts null rather than empty so that a request given no credentials holds null;
     * addMerchantAuthItem creates the list on first use.
     */
    @SerializedName("merchantAuth")
    private List<Credential> merchantAuth = null;

    /**
     * Indents every line after the first by four spaces; for the nested tipConfiguration its "\n
     * baseAmount" line becomes "\n        baseAmount", eight spaces deep, under this object's
     * label.
     */
    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

    /**
     * Creates the list only when it is still null, so credentials added one by one collect in a
     * single ArrayList; if a list was set through merchantAuth or setMerchantAuth, items are
     * appended to that caller's list instead.
     */
    public TransactionRequest addMerchantAuthItem(Credential credential) {
        if (this.merchantAuth == null) {
            this.merchantAuth = new ArrayList<>();
        }
        this.merchantAuth.add(credential);
        return this;
    }

    public TransactionRequest amount(String amount) {
        this.amount = amount;
        return this;
    }

    public TransactionRequest bypassOptions(BypassOptions bypassOptions) {
        this.bypassOptions = bypassOptions;
        return this;
    }

    public TransactionRequest callbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
        return this;
    }

    public TransactionRequest currency(String currency) {
        this.currency = currency;
        return this;
    }

    public TransactionRequest customerReference(String customerReference) {
        this.customerReference = customerReference;
        return this;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TransactionRequest transactionRequest = (TransactionRequest) o;
        // All fifteen fields take part, compared null-aware with Objects.equals; a request whose
        // merchantAuth is null is not equal to one holding an empty list, because
        // Objects.equals(null, emptyList) is false.
        return Objects.equals(this.token, transactionRequest.token) && Objects.equals(this.version, transactionRequest.version) && Objects.equals(this.operation, transactionRequest.operation) && Objects.equals(this.customerReference, transactionRequest.customerReference) && Objects.equals(this.uuid, transactionRequest.uuid) && Objects.equals(this.callbackUrl, transactionRequest.callbackUrl) && Objects.equals(this.serialNumber, transactionRequest.serialNumber) && Objects.equals(this.terminalType, transactionRequest.terminalType) && Objects.equals(this.originalTransactionId, transactionRequest.originalTransactionId) && Objects.equals(this.amount, transactionRequest.amount) && Objects.equals(this.currency, transactionRequest.currency) && Objects.equals(this.receipt, transactionRequest.receipt) && Objects.equals(this.tipConfiguration, transactionRequest.tipConfiguration) && Objects.equals(this.merchantAuth, transactionRequest.merchantAuth) && Objects.equals(this.bypassOptions, transactionRequest.bypassOptions);
    }

    public String getAmount() {
        return this.amount;
    }

    public BypassOptions getBypassOptions() {
        return this.bypassOptions;
    }

    public String getCallbackUrl() {
        return this.callbackUrl;
    }

    public String getCurrency() {
        return this.currency;
    }

    public String getCustomerReference() {
        return this.customerReference;
    }

    /**
     * Returns null until a list is set or an item is added, and otherwise the stored list itself,
     * so callers must check for null and edits through it change this request.
     */
    public List<Credential> getMerchantAuth() {
        return this.merchantAuth;
    }

    public TransactionType getOperation() {
        return this.operation;
    }

    public String getOriginalTransactionId() {
        return this.originalTransactionId;
    }

    public String getReceipt() {
        return this.receipt;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    public String getTerminalType() {
        return this.terminalType;
    }

    public TipConfiguration getTipConfiguration() {
        return this.tipConfiguration;
    }

    public String getToken() {
        return this.token;
    }

    public String getUuid() {
        return this.uuid;
    }

    public String getVersion() {
        return this.version;
    }

    public int hashCode() {
        // Hashes the same fields as equals so equal requests hash alike; the nested
        // TipConfiguration and the merchantAuth list are hashed by their current contents, so
        // changing them after the request is put in a hash-based collection moves its hash.
        return Objects.hash(new Object[]{this.token, this.version, this.operation, this.customerReference, this.uuid, this.callbackUrl, this.serialNumber, this.terminalType, this.originalTransactionId, this.amount, this.currency, this.receipt, this.tipConfiguration, this.merchantAuth, this.bypassOptions});
    }

    /**
     * Replaces any list built by addMerchantAuthItem with the caller's reference; passing null
     * returns the field to its starting state.
     */
    public TransactionRequest merchantAuth(List<Credential> list) {
        this.merchantAuth = list;
        return this;
    }

    /**
     * The operation is held as a TransactionType value and printed through its own toString.
     */
    public TransactionRequest operation(TransactionType transactionType) {
        this.operation = transactionType;
        return this;
    }

    public TransactionRequest originalTransactionId(String originalTransactionId) {
        this.originalTransactionId = originalTransactionId;
        return this;
    }

    public TransactionRequest receipt(String receipt) {
        this.receipt = receipt;
        return this;
    }

    public TransactionRequest serialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
        return this;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBypassOptions(BypassOptions bypassOptions) {
        this.bypassOptions = bypassOptions;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCustomerReference(String customerReference) {
        this.customerReference = customerReference;
    }

    public void setMerchantAuth(List<Credential> list) {
        this.merchantAuth = list;
    }

    public void setOperation(TransactionType transactionType) {
        this.operation = transactionType;
    }

    public void setOriginalTransactionId(String originalTransactionId) {
        this.originalTransactionId = originalTransactionId;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    public void setTipConfiguration(TipConfiguration tipConfiguration) {
        this.tipConfiguration = tipConfiguration;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public TransactionRequest terminalType(String terminalType) {
        this.terminalType = terminalType;
        return this;
    }

    /**
     * Stores the caller's TipConfiguration reference, so later edits to that object show up in
     * this request's equals, hashCode and toString.
     */
    public TransactionRequest tipConfiguration(TipConfiguration tipConfiguration) {
        this.tipConfiguration = tipConfiguration;
        return this;
    }

    /**
     * Prints the fields in the same order as equals and hashCode compare them rather than in
     * declaration order; null fields show as "null" and the token is printed in full.
     */
    public String toString() {
        return "class TransactionRequest {\n    token: " + toIndentedString(this.token) + "\n    version: " + toIndentedString(this.version) + "\n    operation: " + toIndentedString(this.operation) + "\n    customerReference: " + toIndentedString(this.customerReference) + "\n    uuid: " + toIndentedString(this.uuid) + "\n    callbackUrl: " + toIndentedString(this.callbackUrl) + "\n    serialNumber: " + toIndentedString(this.serialNumber) + "\n    terminalType: " + toIndentedString(this.terminalType) + "\n    originalTransactionId: " + toIndentedString(this.originalTransactionId) + "\n    amount: " + toIndentedString(this.amount) + "\n    currency: " + toIndentedString(this.currency) + "\n    receipt: " + toIndentedString(this.receipt) + "\n    tipConfiguration: " + toIndentedString(this.tipConfiguration) + "\n    merchantAuth: " + toIndentedString(this.merchantAuth) + "\n    bypassOptions: " + toIndentedString(this.bypassOptions) + "\n}";
    }

    /**
     * Like the other chaining methods this returns the same instance, so a request can be written
     * as one expression such as new TransactionRequest().amount(...).currency(...).token(...).
     */
    public TransactionRequest token(String token) {
        this.token = token;
        return this;
    }

    public TransactionRequest uuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    /**
     * Sets only the version field of this request; nothing in this class reads or checks its
     * value.
     */
    public TransactionRequest version(String version) {
        this.version = version;
        return this;
    }
}
