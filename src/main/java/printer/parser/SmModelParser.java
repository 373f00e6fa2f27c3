/*
 * Finds an SM model reply in a byte buffer. It scans for a name that starts with "SM-" and ends in
 * LF NUL, looks the name up in the emulation config, and takes the text after "Ver" as the
 * version. On success it records the printer info and version through the inherited setters. It
 * then reports the range consumed, from the name's first byte to just past the NUL.
 */
package printer.parser;

import android.util.Range;

import app.commands.EscGsCommands;
import app.model.PrinterEmulationConfig;
import app.model.PrinterModelInfo;

import com.starmicronics.stario10.StarPrinterModel;
import com.starmicronics.stario10.commandparser.r_2;
import com.starmicronics.stario10.util.a_2;

import dh.c0_2;
import dh.n_2;

import ek.u_2;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import dalmebex.StarPrinterInfo;

public final class SmModelParser extends BaseResponseParser {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public final List<Byte> header = c0_2.a1(EscGsCommands.Companion.getBytes());

    @Override
    public List<Byte> getSignature() {
        return this.header;
    }

    @Override
    public ParseResult parse(List<Byte> data, int availableBytes) {
        Intrinsics.checkNotNullParameter(data, "data");
        // Five bytes is the least the scan reads, so shorter input gives Incomplete.
        if (availableBytes < 5) {
            return new ParseResult(r_2.Incomplete, null, 2, null);
        }
        int searchStart = 0;
        int nameStart = -1;
        int i = 0;
        // The prefix test reads up to i + 2, so stopping i at availableBytes - 5 keeps every read
        // inside the available bytes.
        int searchEnd = availableBytes - 5;
        String printerNameString = null;
        if (i <= searchEnd) {
            while (true) {
                // the name starts with "SM-" and ends with LF NUL
                if (((Number) data.get(i)).byteValue() == ((byte) 83) && ((Number) data.get(i + 1)).byteValue() == ((byte) 77) && ((Number) data.get(i + 2)).byteValue() == ((byte) 45)) {
                    nameStart = i;
                    // The terminator search begins right after the prefix and tests each LF NUL
                    // pair that ends at i2. Only the first such pair is used.
                    for (int i2 = i + 3; i2 < availableBytes; i2++) {
                        if (((Number) data.get(i2 - 1)).byteValue() == a_2.LF.b() && ((Number) data.get(i2)).byteValue() == a_2.NULL.b()) {
                            int nameEnd = i2 - 2;
                            printerNameString = new String(n_2.p(c0_2.U0(data), nameStart, i2 - 1), ek.c.f);
                            // searchStart becomes the last name byte. With the name at 0..8, LF at
                            // 9 and NUL at 10 it is 8, so the returned upper bound searchStart + 3
                            // is 11, one past the NUL.
                            searchStart = nameEnd;
                            break;
                        }
                    }
                }
                if (printerNameString != null || i == searchEnd) {
                    i = searchStart;
                    break;
                } else {
                    i++;
                }
            }
        }
        String printerNameString2 = printerNameString;
        int nameEnd2 = nameStart;
        // Having no complete name in the scanned bytes yields Incomplete, including when a prefix
        // was seen but its LF NUL has not arrived yet.
        if (printerNameString2 == null) {
            return new ParseResult(r_2.Incomplete, null, 2, null);
        }
        StarPrinterInfo printerInfo = PrinterModelInfo.findPrinterInfo(PrinterEmulationConfig.Companion, printerNameString2);
        List subString = u_2.v0(printerNameString2, new String[]{"Ver"}, false, 0, 6, null);
        // The version exists only when splitting on "Ver" yields exactly two parts. No occurrence,
        // or several, gives null and so Failure.
        String VersionString = subString.size() == 2 ? (String) subString.get(1) : null;
        if (printerInfo.getModel() == StarPrinterModel.Unknown || VersionString == null) {
            return new ParseResult(r_2.Failure, null, 2, null);
        }
        setConnection(printerInfo);
        setDeviceName(VersionString);
        return new ParseResult(r_2.Success, new Range<Integer>(Integer.valueOf(nameEnd2), Integer.valueOf(searchStart + 3)));
    }
}
