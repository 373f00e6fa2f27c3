// Stand-in for the smart POS printer element: the vendor SDK is not served; one text element and its style (align 1 left, 2 centre, 3 right).
package com.cylalix.smartpos.tysmartposapi.modules.printer;

public class PrintElement {
    private String text = "";
    private int align = 1;
    private int textSize = 24;
    private boolean bold;
    private boolean italic;
    private boolean strikeout;
    private boolean underline;

    public PrintElement() {
    }

    public PrintElement(String text, int align) {
        this.text = text;
        this.align = align;
    }

    public String getText() { return text; }

    public void setText(String text) { this.text = text; }

    public int getAlign() { return align; }

    public void setAlign(int align) { this.align = align; }

    public int getTextSize() { return textSize; }

    public void setTextSize(int textSize) { this.textSize = textSize; }

    public boolean isBold() { return bold; }

    public void setBold(boolean bold) { this.bold = bold; }

    public boolean isItalic() { return italic; }

    public void setItalic(boolean italic) { this.italic = italic; }

    public boolean isStrikeout() { return strikeout; }

    public void setStrikeout(boolean strikeout) { this.strikeout = strikeout; }

    public boolean isUnderline() { return underline; }

    public void setUnderline(boolean underline) { this.underline = underline; }
}
