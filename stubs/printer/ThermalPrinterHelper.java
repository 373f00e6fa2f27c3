// Stand-in for the Telpo M1's USB thermal printer class from the Telpo device SDK, which no
// registry serves. It keeps the text settings it is given but does no device work: with no printer
// attached, print() fails as the device does.
package printer;

import android.content.Context;

import com.telpo.tps550.api.TelpoException;

public class ThermalPrinterHelper {
    private final Context context;
    private int alignment;
    private int fontWidth = 1;
    private int fontHeight = 1;
    private int position;
    private int textSize;
    private final StringBuilder pending = new StringBuilder();

    public ThermalPrinterHelper(Context context) {
        this.context = context;
    }

    /** Begins a new job, dropping whatever text was queued. */
    public void start() {
        pending.setLength(0);
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void setFontSize(int width, int height) {
        this.fontWidth = width;
        this.fontHeight = height;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void printText(String text) {
        pending.append(text).append('\n');
    }

    /** No printer is attached: the queued text is dropped and the job fails. */
    public void print() throws TelpoException {
        pending.setLength(0);
        throw new TelpoException("No printer found");
    }
}
