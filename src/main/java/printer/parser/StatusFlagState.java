/*
 * isFlagSet reports a mutable flag, which stays false until something sets it.
 */
package printer.parser;

public final class StatusFlagState extends BaseCommandParser {
    public boolean flag;

    @Override
    public boolean isFlagSet() {
        return this.flag;
    }
}
