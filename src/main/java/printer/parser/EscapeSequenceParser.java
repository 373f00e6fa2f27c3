/*
 * Parses a one-byte printer status. The first byte must carry the terminal-present flag and lack
 * the test-sequence flag. It is then decoded into a StarPrinterStatus, which is kept in lastState.
 * A successful parse consumes exactly the range (0, 1), and the signature comes from the
 * SpeedCommands bytes.
 */
package printer.parser;

import android.util.Range;

import app.commands.SpeedCommands;
import app.printer2.StarPrinterStatus;
import app.printer6.ByteFlag;

import com.starmicronics.stario10.commandparser.r_2;

import dh.c0_2;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class EscapeSequenceParser implements CommandParser {
    public final List<Byte> signature = c0_2.a1(SpeedCommands.Companion.getBytes());
    public StarPrinterStatus lastState;

    @Override
    public List<Byte> getSignature() {
        return this.signature;
    }

    /**
     * True only when the byte has the terminal-present flag and lacks the test-sequence flag; each
     * check builds a fresh ByteFlag from the same value.
     */
    public final boolean isSupported(byte value) {
        ByteFlag flag = new ByteFlag(value);
        ByteFlag.Flags flags = ByteFlag.Companion;
        return !flag.hasFlag(flags.isTestSequence()) && new ByteFlag(value).hasFlag(flags.isTerminalPresent());
    }

    @Override
    public ParseResult parse(List<Byte> data, int availableBytes) {
        Intrinsics.checkNotNullParameter(data, "data");
        // With no bytes available nothing can be read, so the result is Incomplete rather than
        // Failure.
        if (availableBytes == 0) {
            return new ParseResult(r_2.Incomplete, null, 2, null);
        }
        if (!isSupported(((Number) data.get(0)).byteValue())) {
            return new ParseResult(r_2.Failure, null, 2, null);
        }
        // Only the first byte is decoded; the success range (0, 1) tells the caller that exactly
        // one byte was consumed.
        setLastState(buildFlags(((Number) data.get(0)).byteValue()));
        return new ParseResult(r_2.Success, new Range<Integer>(Integer.valueOf(0), Integer.valueOf(1)));
    }

    public final StarPrinterStatus buildFlags(byte value) {
        StarPrinterStatus state = new StarPrinterStatus();
        boolean coverOpen = new ByteFlag(value).hasFlag(ByteFlag.Companion.coverOpen());
        ByteFlag.Flags flags = ByteFlag.Companion;
        boolean paperNearEmpty = new ByteFlag(value).hasFlag(flags.autoCutterError()) || new ByteFlag(value).hasFlag(flags.powerOff());
        boolean paperEmpty = new ByteFlag(value).hasFlag(flags.hasErrorBeyondEndOfPrinting());
        boolean sensorStateEnabled = new ByteFlag(value).hasFlag(flags.systemError());
        boolean drawerOpenCloseSignalOn = new ByteFlag(value).hasFlag(flags.receiveBufferOverFlow());
        state.getSettings().setCoverOpenSensor(coverOpen);
        state.setPaperNearEmpty(paperNearEmpty);
        state.setPaperEmpty(paperEmpty);
        state.getSettings().setSensorEnabled(sensorStateEnabled);
        state.setDrawerOpenCloseSignal(drawerOpenCloseSignalOn);
        // hasError is the OR of cover open, paper empty and sensor enabled. Paper near empty and
        // the drawer signal never set it, so a byte carrying only the drawer flag gives hasError
        // false.
        boolean hasError = coverOpen;
        if (paperEmpty) {
            hasError = true;
        }
        if (sensorStateEnabled) {
            hasError = true;
        }
        state.setHasError(hasError);
        return state;
    }

    public final void setLastState(StarPrinterStatus lastState) {
        this.lastState = lastState;
    }
}
