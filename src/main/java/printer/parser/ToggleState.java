/*
 * isComplete reports the mutable toggled field, which is false until it is set.
 */
package printer.parser;

public final class ToggleState extends ExtendedCommandParser {
    public boolean toggled;

    @Override
    public boolean isComplete() {
        return this.toggled;
    }
}
