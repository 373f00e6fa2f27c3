/*
 * Finds a Star header reply: the bytes ESC '#' '*' ',' followed by a printer name that ends in LF
 * NUL. The name is looked up in the emulation config. An SP700 takes its version from the name
 * after its first two characters; any other model takes it from the text after "Ver". A known
 * model with a version is stored through the inherited setters and reported as consumed from the
 * ESC byte to just past the NUL.
 */
package printer.parser;

import android.util.Range;

import app.commands.LfNullCommands;
import app.model.PrinterEmulationConfig;
import app.model.PrinterModelInfo;

import com.starmicronics.stario10.StarPrinterModel;
import com.starmicronics.stario10.commandparser.r_2;
import com.starmicronics.stario10.util.a_2;

import dh.c0_2;
import dh.n_2;

import ek.u_2;

import java.nio.charset.Charset;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import dalmebex.StarPrinterInfo;

public final class StarHeaderParser extends BaseResponseParser {
    public static final Companion Companion = new Companion(null);
    public final List<Byte> header = c0_2.a1(LfNullCommands.Companion.getBytes());

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public List<Byte> getSignature() {
        return this.header;
    }

    @Override
    public ParseResult parse(List<Byte> data, int availableBytes) {
        Intrinsics.checkNotNullParameter(data, "data");
        // Six bytes is the least the scan reads, so shorter input gives Incomplete.
        if (availableBytes < 6) {
            return new ParseResult(r_2.Incomplete, null, 2, null);
        }
        // The header check reads up to i + 3, so stopping i at availableBytes - 6 keeps every read
        // within the available bytes.
        int searchEnd = availableBytes - 6;
        int i = 0;
        int nameStart;
        String printerNameString;
        if (searchEnd >= 0) {
            printerNameString = null;
            nameStart = 0;
            int nameEnd = 0;
            while (true) {
                // header ESC '#' '*' ',' is followed by the name, terminated by LF NUL
                if (((Number) data.get(i)).byteValue() == a_2.ESC.b()
                        && ((Number) data.get(i + 1)).byteValue() == 35
                        && ((Number) data.get(i + 2)).byteValue() == 42
                        && ((Number) data.get(i + 3)).byteValue() == 44) {
                    nameStart = i + 4;
                    // j starts at nameStart, so the first pair tested is the ',' and the first
                    // name byte. An empty name is accepted when LF NUL follow the header directly.
                    for (int j = nameStart; j < availableBytes; j++) {
                        int lfIndex = j - 1;
                        if (((Number) data.get(lfIndex)).byteValue() == a_2.LF.b()
                                && ((Number) data.get(j)).byteValue() == a_2.NULL.b()) {
                            // j - 2 is the last name byte. With the header at 0..3, the name at
                            // 4..9, LF at 10 and NUL at 11, it is 9, so nameEnd becomes 9.
                            j -= 2;
                            byte[] bytes = n_2.p(c0_2.U0(data), nameStart, lfIndex);
                            Charset charset = ek.c.f;
                            printerNameString = new String(bytes, charset);
                            nameEnd = j;
                            break;
                        }
                    }
                }
                if (printerNameString != null || i == searchEnd) {
                    i = nameEnd;
                    break;
                }
                i++;
            }
        } else {
            printerNameString = null;
            nameStart = 0;
        }
        if (printerNameString == null) {
            return new ParseResult(r_2.Incomplete, null, 2, null);
        }
        StarPrinterInfo printerInfo = PrinterModelInfo.findPrinterInfo(PrinterEmulationConfig.Companion, printerNameString);
        String versionString;
        // SP700 names skip the "Ver" split, and their version is everything from the third
        // character on.
        if (printerInfo.getModel() == StarPrinterModel.SP700) {
            versionString = printerNameString.substring(2);
        } else {
            List subString = u_2.v0(printerNameString, new String[]{"Ver"}, false, 0, 6, null);
            if (subString.size() == 2) {
                versionString = (String) subString.get(1);
            } else {
                versionString = null;
            }
        }
        if (printerInfo.getModel() != StarPrinterModel.Unknown && versionString != null) {
            setConnection(printerInfo);
            setDeviceName(versionString);
            // Moving nameStart back four bytes and the end forward three turns the range into ESC
            // through one past NUL, which is (0, 12) in the example above.
            nameStart -= 4;
            i += 3;
            return new ParseResult(r_2.Success, new Range<Integer>(Integer.valueOf(nameStart), Integer.valueOf(i)));
        }
        // An Unknown model or a missing version gives Failure rather than Incomplete, because the
        // terminated name is already complete.
        return new ParseResult(r_2.Failure, null, 2, null);
    }
}
