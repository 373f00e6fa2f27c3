/*
 * Combines two parsers over one printer response. Status blocks recognised by the
 * PrinterStatusParser are cut out of the buffer first. The ConfigBlockParser is then tried at
 * successive offsets of what remains. The composite's signature is the config parser's signature.
 * Both sub-parsers keep what they parsed, and buildState reads from both, so it reflects whatever
 * earlier parse calls left in them.
 */
package printer.parser;

import app.printer2.StarPrinterStatus;
import app.util.ByteListUtils;

import com.starmicronics.stario10.commandparser.r_2;

import dh.c0_2;
import dh.n_2;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class CompositeParser implements CommandParser {
    public final ConfigBlockParser sequenceParser = new ConfigBlockParser();
    public final PrinterStatusParser etbParser = new PrinterStatusParser();
    public final List<Byte> packetBytes = this.sequenceParser.getSignature();

    @Override
    public List<Byte> getSignature() {
        return this.packetBytes;
    }

    @Override
    public ParseResult parse(List<Byte> data, int availableBytes) {
        Intrinsics.checkNotNullParameter(data, "data");
        // Starts as Incomplete with the default (-1, -1) range, and is returned unchanged when no
        // bytes remain after the status blocks are removed.
        ParseResult rv = new ParseResult(r_2.Incomplete, null, 2, null);
        List list = data;
        int len = availableBytes;
        ParseResult etbParseResult;
        r_2 success;
        // remove each block the status parser recognises before parsing the sequence
        while (true) {
            // The loop ends at the first status result that is not Success.
            etbParseResult = this.etbParser.parse(list, len);
            success = r_2.Success;
            if (etbParseResult.getState() != success) {
                break;
            }
            list = c0_2.c1(list);
            ByteListUtils.removeRange(list, ((Number) etbParseResult.getRange().getLower()).intValue(), ((Number) etbParseResult.getRange().getUpper()).intValue());
            // Shrinks the count by the removed width. The upper bound is exclusive, so a block at
            // (2, 5) removes three bytes and 10 available bytes become 7.
            len -= ((Number) etbParseResult.getRange().getUpper()).intValue() - ((Number) etbParseResult.getRange().getLower()).intValue();
        }
        if (etbParseResult.getState() != success && len > 0) {
            // Tries each start offset in turn, giving the config parser the count left from that
            // offset (len - v). The first result that is not Failure ends the search.
            for (int v = 0; v < len; v++) {
                rv = this.sequenceParser.parse(dh.o_2.w0(n_2.p(c0_2.U0(list), v, list.size())), len - v);
                if (rv.getState() != r_2.Failure) {
                    break;
                }
            }
            if (rv.getState() != r_2.Failure) {
                return rv;
            }
            // When every offset failed, the caller receives Incomplete rather than Failure.
            return new ParseResult(r_2.Incomplete, null, 2, null);
        }
        return rv;
    }

    public final StarPrinterStatus buildState() {
        // Starts from the config parser's accumulated status and adds the status parser's code to
        // its settings.
        StarPrinterStatus state = this.sequenceParser.getAccumulator();
        try {
            state.getSettings().setCode(this.etbParser.getCode());
        } catch (Exception e) {
            // the state is returned without a code
        }
        return state;
    }
}
