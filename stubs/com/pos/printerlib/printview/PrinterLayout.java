// Stand-in for the printer library's print layout: the vendor SDK is not served; a vertical LinearLayout of the added lines, drawn at the paper width into one bitmap.
package com.pos.printerlib.printview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pos.printerlib.PaperInch;
import com.pos.printerlib.PrinterBitmapCallback;

public class PrinterLayout extends LinearLayout {

    public interface ViewToBitmapListener {
        void success(Bitmap bitmap);

        void failure();
    }

    private int lineSpace;
    private Typeface font = Typeface.DEFAULT;
    private PaperInch paperInch = PaperInch.INCH_3;

    public PrinterLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
    }

    public int getLineSpace() { return lineSpace; }

    public void setLineSpace(int lineSpace) { this.lineSpace = lineSpace; }

    public Typeface getFont() { return font; }

    public void setFont(Typeface font) { this.font = font; }

    public void addText(TextPrintLine line) {
        addText(line, paperInch);
    }

    public void addText(TextPrintLine line, PaperInch paperInch) {
        this.paperInch = paperInch;
        addView(textView(line, gravity(line.getPosition())), fullWidth());
    }

    public void addView(MidTextPrintLine line, PaperInch paperInch) {
        this.paperInch = paperInch;
        addView(textView(line, Gravity.CENTER_HORIZONTAL), fullWidth());
    }

    public void addBitmap(BitmapPrintLine line) {
        addBitmap(line, paperInch);
    }

    public void addBitmap(BitmapPrintLine line, PaperInch paperInch) {
        this.paperInch = paperInch;
        ImageView image = new ImageView(getContext());
        image.setImageBitmap(line.getBitmap());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = gravity(line.getPosition());
        addView(image, params);
    }

    public void viewToBitmap(PrinterBitmapCallback callback) {
        Bitmap bitmap = draw();
        if (bitmap != null) {
            callback.onStatus(bitmap);
        }
    }

    public void viewToBitmap(ViewToBitmapListener listener) {
        Bitmap bitmap = draw();
        if (bitmap == null) {
            listener.failure();
        } else {
            listener.success(bitmap);
        }
    }

    /** Lays the lines out at the paper width; null when there is nothing to draw. */
    private Bitmap draw() {
        int width = paperInch.dots;
        measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = getMeasuredHeight();
        if (getChildCount() == 0 || height <= 0) {
            return null;
        }
        layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        draw(canvas);
        return bitmap;
    }

    private TextView textView(TextPrintLine line, int gravity) {
        TextView text = new TextView(getContext());
        text.setGravity(gravity);
        text.setText(line.getContent());
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, line.getSize());
        text.setLineSpacing(lineSpace, 1f);
        text.setTextColor(line.isInvert() ? Color.WHITE : Color.BLACK);
        text.setBackgroundColor(line.isInvert() ? Color.BLACK : Color.TRANSPARENT);
        int style = line.isBold() ? (line.isItalic() ? Typeface.BOLD_ITALIC : Typeface.BOLD)
                : (line.isItalic() ? Typeface.ITALIC : Typeface.NORMAL);
        text.setTypeface(font, style);
        return text;
    }

    private static LayoutParams fullWidth() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    private static int gravity(int position) {
        switch (position) {
            case 1:
                return Gravity.CENTER_HORIZONTAL;
            case 2:
                return Gravity.END;
            default:
                return Gravity.START;
        }
    }
}
