/*
 * Holds a type and an application type as public strings; with no constructor declared, both start
 * null until their setters run.
 */
package com.bellera.app.invokeiposgo.models;

import java.io.Serializable;

public class SettleBatch implements Serializable {
    public String type;
    public String applicationType;

    public String getApplicationType() {
        return applicationType;
    }

    public String getType() {
        return type;
    }

    public void setApplicationType(String applicationType) {
        this.applicationType = applicationType;
    }

    public void setType(String type) {
        this.type = type;
    }
}
