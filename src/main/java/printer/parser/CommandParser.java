/*
 * Declares a byte parser: its signature bytes, plus a parse over the first available bytes of a
 * list.
 */
package printer.parser;

import java.util.List;

public interface CommandParser {
    List<Byte> getSignature();

    ParseResult parse(List<Byte> list, int i);
}
