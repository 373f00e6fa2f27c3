/*
 * Row type for the table in cloud.db. Each row holds a transaction result, a timestamp, a token
 * and a callback URL, and the database assigns its integer id. webUuid has no DatabaseField
 * annotation, so it lives only on the Java object: it is never written, and rows read back carry
 * it as null. The empty constructor lets the ORM build instances when reading rows, and the two
 * argument constructors serve callers.
 */
package com.braberix.api.cloud.infrastructure.pusher.db;

import java.util.Date;

import com.j256.ormlite.field.DatabaseField;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "CloudEotEntity")
public class CloudEotEntity {

    @DatabaseField(defaultValue = "", columnName = "token")
    private String token;

    @DatabaseField(columnName = "timestamp")
    private Date timestamp;

    @DatabaseField(columnName = "transaction_result")
    private String transactionResult;

    /**
     * Not persisted, so anything set here is lost once the object is stored and read again.
     */
    private String webUuid;

    @DatabaseField(defaultValue = "", columnName = "callback_url")
    private String callback_url;

    /**
     * generatedId means the database picks the value on insert. uniqueIndex also puts a unique
     * index on the column. Objects built by the constructors keep 0 until they are inserted.
     */
    @DatabaseField(uniqueIndex = true, generatedId = true, columnName = "id")
    private int id;

    /**
     * Leaves token, callback_url and webUuid null, so a row stored from this object has no
     * callback URL or token set by the caller.
     */
    public CloudEotEntity(String transactionResult, Date timestamp) {
        this.transactionResult = transactionResult;
        this.timestamp = timestamp;
    }

    public CloudEotEntity() {
    }

    public String getCallback_url() {
        return this.callback_url;
    }

    public int getId() {
        return this.id;
    }

    public Date getTimestamp() {
        return this.timestamp;
    }

    public String getToken() {
        return this.token;
    }

    public String getTransactionResult() {
        return this.transactionResult;
    }

    public String getWebUuid() {
        return this.webUuid;
    }

    public void setCallback_url(String callbackUrl) {
        this.callback_url = callbackUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTransactionResult(String transactionResult) {
        this.transactionResult = transactionResult;
    }

    public void setWebUuid(String webUuid) {
        this.webUuid = webUuid;
    }

    /**
     * Sets every persisted field except id, which the database assigns on insert.
     */
    public CloudEotEntity(String transactionResult, String callbackUrl, String token, Date timestamp) {
        this.transactionResult = transactionResult;
        callback_url = callbackUrl;
        this.token = token;
        this.timestamp = timestamp;
    }
}
