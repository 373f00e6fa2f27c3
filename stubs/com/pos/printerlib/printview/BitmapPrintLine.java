// Stand-in for the printer library's image line: the vendor SDK is not served; it holds a bitmap and its position (0 left, 1 centre, 2 right).
package com.pos.printerlib.printview;

import android.graphics.Bitmap;

public class BitmapPrintLine {
    private final Bitmap bitmap;
    private int position;

    public BitmapPrintLine(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() { return bitmap; }

    public int getPosition() { return position; }

    public void setPosition(int position) { this.position = position; }
}
