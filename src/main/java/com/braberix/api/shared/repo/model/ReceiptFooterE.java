/*
 * Holds one line of a receipt footer as a row of the ReceiptFooterE table. It stores the footer
 * text with its font size, style, alignment and separator. All of these are free-form Strings with
 * no validation, and the class has the same shape as the header row minus any key column.
 */
package com.braberix.api.shared.repo.model;

import com.j256.ormlite.field.DatabaseField;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ReceiptFooterE")
public class ReceiptFooterE {

    /**
     * The store assigns this id on insert, and an unsaved instance reports 0.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField(columnName = "fontSize")
    private String fontSize;

    @DatabaseField(columnName = "textStyle")
    private String textStyle;

    @DatabaseField(columnName = "align")
    private String align;

    @DatabaseField(columnName = "separator")
    private String separator;

    @DatabaseField(columnName = "textData")
    private String textData;

    /**
     * Starts with every column null and id 0, to be filled through the setters.
     */
    public ReceiptFooterE() {}

    public int getId() {
        return id;
    }

    public String getFontSize() {
        return fontSize;
    }

    public String getTextStyle() {
        return textStyle;
    }

    public String getAlign() {
        return align;
    }

    public String getSeparator() {
        return separator;
    }

    public String getTextData() {
        return textData;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setFontSize(String fontSize) {
        this.fontSize = fontSize;
    }

    public void setTextStyle(String textStyle) {
        this.textStyle = textStyle;
    }

    public void setAlign(String align) {
        this.align = align;
    }

    public void setSeparator(String separator) {
        this.separator = separator;
    }

    public void setTextData(String textData) {
        this.textData = textData;
    }

    @Override
    public String toString() {
        // Concatenates every column, including nulls, which appear as null.
        return "ReceiptFooterE{" +
                "id=" + id +
                ", fontSize='" + fontSize + '\'' +
                ", textStyle='" + textStyle + '\'' +
                ", align='" + align + '\'' +
                ", separator='" + separator + '\'' +
                ", textData='" + textData +
                '}';
    }
}
