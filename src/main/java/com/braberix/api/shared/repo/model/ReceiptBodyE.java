/*
 * Holds one line of a receipt body as a row of the ReceiptBodyE table: its text, the font size,
 * style, alignment and separator to render it with, and a key. Every column is a String, so
 * nothing here checks what values they hold. Callers fill and read a row only through the plain
 * getters and setters.
 */
package com.braberix.api.shared.repo.model;

import com.j256.ormlite.field.DatabaseField;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ReceiptBodyE")
public class ReceiptBodyE {

    /**
     * Set by the store on insert rather than by callers, so an object that has not been saved
     * keeps the int default 0.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField(columnName = "fontSize")
    private String fontSize;

    @DatabaseField(columnName = "textStyle")
    private String textStyle;

    @DatabaseField(columnName = "align")
    private String align;

    /**
     * Only the body row has this column; the header and footer rows have the same layout without
     * it.
     */
    @DatabaseField(columnName = "key")
    private String key;

    @DatabaseField(columnName = "separator")
    private String separator;

    @DatabaseField(columnName = "textData")
    private String textData;

    /**
     * Leaves every column null and id 0; all values arrive through the setters.
     */
    public ReceiptBodyE() {}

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

    public String getKey() {
        return key;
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

    public void setKey(String key) {
        this.key = key;
    }

    public void setSeparator(String separator) {
        this.separator = separator;
    }

    public void setTextData(String textData) {
        this.textData = textData;
    }

    @Override
    public String toString() {
        // Null columns are printed as the text null, so this can be called on a partly filled row.
        return "ReceiptBodyE{" +
                "id=" + id +
                ", fontSize='" + fontSize + '\'' +
                ", textStyle='" + textStyle + '\'' +
                ", align='" + align + '\'' +
                ", key='" + key + '\'' +
                ", separator='" + separator + '\'' +
                ", textData='" + textData +
                '}';
    }
}
