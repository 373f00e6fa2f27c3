/*
 * Holds one line of a receipt header as a row of the ReceiptHeaderE table. It stores the text
 * together with the font size, style, alignment and separator that go with it. Every value is a
 * String taken as given, and rows are built empty and then populated field by field through the
 * setters.
 */
package com.braberix.api.shared.repo.model;

import com.j256.ormlite.field.DatabaseField;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ReceiptHeaderE")
public class ReceiptHeaderE {

    /**
     * The store generates this id on insert, so callers need not set it, and before saving it
     * stays at the int default 0.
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
     * Every field starts null except id, which starts at 0.
     */
    public ReceiptHeaderE() {}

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
        // Each null column prints as null, so the text shows which fields were never set.
        return "ReceiptHeaderE{" +
                "id=" + id +
                ", fontSize='" + fontSize + '\'' +
                ", textStyle='" + textStyle + '\'' +
                ", align='" + align + '\'' +
                ", separator='" + separator + '\'' +
                ", textData='" + textData + '\'' +
                '}';
    }
}
