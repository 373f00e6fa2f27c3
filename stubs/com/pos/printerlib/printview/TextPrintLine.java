// Stand-in for the printer library's text line: the vendor SDK is not served; it holds one line of text and its style (position 0 left, 1 centre, 2 right; size in pixels).
package com.pos.printerlib.printview;

public class TextPrintLine {
    private String content = "";
    private int position;
    private int size = 24;
    private boolean bold;
    private boolean italic;
    private boolean invert;

    public String getContent() { return content; }

    public void setContent(String content) { this.content = content; }

    public int getPosition() { return position; }

    public void setPosition(int position) { this.position = position; }

    public int getSize() { return size; }

    public void setSize(int size) { this.size = size; }

    public boolean isBold() { return bold; }

    public void setBold(boolean bold) { this.bold = bold; }

    public boolean isItalic() { return italic; }

    public void setItalic(boolean italic) { this.italic = italic; }

    public boolean isInvert() { return invert; }

    public void setInvert(boolean invert) { this.invert = invert; }
}
