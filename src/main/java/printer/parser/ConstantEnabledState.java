/*
 * Reports completion as always true, through a final field fixed to true.
 */
package printer.parser;

public final class ConstantEnabledState extends ExtendedCommandParser {
    public final boolean enabled = true;

    @Override
    public boolean isComplete() {
        return this.enabled;
    }
}
