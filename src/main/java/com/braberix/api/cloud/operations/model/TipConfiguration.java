/*
 * Holds a set of tip settings as a mutable bean whose fields Gson maps to and from JSON through
 * the @SerializedName keys. Its defaults are a header of "Tip", an empty percentage list, both
 * boolean flags true, an empty footer and no base amount. Each field can be written either through
 * a chaining method that returns this or through a void setter, and both write the same field, so
 * the two styles can be mixed. equals, hashCode and toString all cover the same six fields, so two
 * instances with matching values compare and hash alike whatever order they were built in.
 */
package com.braberix.api.cloud.operations.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;

public class TipConfiguration {
    public static final String SERIALIZED_NAME_BASE_AMOUNT = "baseAmount";
    public static final String SERIALIZED_NAME_ENTER_AMOUNT_ENABLED = "enterAmountEnabled";
    public static final String SERIALIZED_NAME_FOOTER = "footer";
    public static final String SERIALIZED_NAME_HEADER_NAME = "headerName";
    public static final String SERIALIZED_NAME_SKIP_ENABLED = "skipEnabled";
    public static final String SERIALIZED_NAME_TIP_PERCENTAGES = "tipPercentages";
    @SerializedName("baseAmount")
    private String baseAmount;
    @SerializedName("headerName")
    private String headerName = "Tip";
    @SerializedName("tipPercentages")
    private List<Integer> tipPercentages = new ArrayList<Integer>();
    @SerializedName("enterAmountEnabled")
    private Boolean enterAmountEnabled = true;
    @SerializedName("skipEnabled")
    private Boolean skipEnabled = true;
    @SerializedName("footer")
    private String footer = "";

    /**
     * Indents every line after the first by four spaces so a nested multi-line value lines up
     * under its label, for example "a\nb" becomes "a\n    b"; a null value prints as the text
     * "null".
     */
    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

    /**
     * Appends to whatever list tipPercentages currently refers to, so after
     * setTipPercentages(null) this throws NullPointerException; duplicates and null entries are
     * kept as given.
     */
    public TipConfiguration addTipPercentagesItem(Integer integer) {
        this.tipPercentages.add(integer);
        return this;
    }

    public TipConfiguration baseAmount(String baseAmount) {
        this.baseAmount = baseAmount;
        return this;
    }

    public TipConfiguration enterAmountEnabled(Boolean enterAmountEnabled) {
        this.enterAmountEnabled = enterAmountEnabled;
        return this;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TipConfiguration tipConfiguration = (TipConfiguration) o;
        // Objects.equals treats two nulls as equal, and the getClass test means a subclass
        // instance is never equal to a plain TipConfiguration even with the same values.
        return Objects.equals(this.baseAmount, tipConfiguration.baseAmount) && Objects.equals(this.headerName, tipConfiguration.headerName) && Objects.equals(this.tipPercentages, tipConfiguration.tipPercentages) && Objects.equals(this.enterAmountEnabled, tipConfiguration.enterAmountEnabled) && Objects.equals(this.skipEnabled, tipConfiguration.skipEnabled) && Objects.equals(this.footer, tipConfiguration.footer);
    }

    public TipConfiguration footer(String footer) {
        this.footer = footer;
        return this;
    }

    public String getBaseAmount() {
        return this.baseAmount;
    }

    public Boolean getEnterAmountEnabled() {
        return this.enterAmountEnabled;
    }

    public String getFooter() {
        return this.footer;
    }

    public String getHeaderName() {
        return this.headerName;
    }

    public Boolean getSkipEnabled() {
        return this.skipEnabled;
    }

    /**
     * Returns the stored list itself, so changes made through it change this object and its hash
     * code.
     */
    public List<Integer> getTipPercentages() {
        return this.tipPercentages;
    }

    /**
     * Uses the same six fields as equals so equal objects hash alike; changing the list after the
     * object is stored in a hash-based set leaves it in the wrong bucket.
     */
    public int hashCode() {
        return Objects.hash(new Object[]{this.baseAmount, this.headerName, this.tipPercentages, this.enterAmountEnabled, this.skipEnabled, this.footer});
    }

    public TipConfiguration headerName(String headerName) {
        this.headerName = headerName;
        return this;
    }

    public void setBaseAmount(String baseAmount) {
        this.baseAmount = baseAmount;
    }

    public void setEnterAmountEnabled(Boolean enterAmountEnabled) {
        this.enterAmountEnabled = enterAmountEnabled;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setHeaderName(String headerName) {
        this.headerName = headerName;
    }

    public void setSkipEnabled(Boolean skipEnabled) {
        this.skipEnabled = skipEnabled;
    }

    /**
     * Stores the caller's list reference as is, so later edits by the caller show up here.
     */
    public void setTipPercentages(List<Integer> list) {
        this.tipPercentages = list;
    }

    public TipConfiguration skipEnabled(Boolean skipEnabled) {
        this.skipEnabled = skipEnabled;
        return this;
    }

    public TipConfiguration tipPercentages(List<Integer> list) {
        this.tipPercentages = list;
        return this;
    }

    public String toString() {
        return "class TipConfiguration {\n    baseAmount: " + toIndentedString(this.baseAmount) + "\n    headerName: " + toIndentedString(this.headerName) + "\n    tipPercentages: " + toIndentedString(this.tipPercentages) + "\n    enterAmountEnabled: " + toIndentedString(this.enterAmountEnabled) + "\n    skipEnabled: " + toIndentedString(this.skipEnabled) + "\n    footer: " + toIndentedString(this.footer) + "\n}";
    }
}
