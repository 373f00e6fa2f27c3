/*
 * Sourced declaration that redeclares getContainingDeclaration with the same ThemeColors return
 * type.
 */
package declarations;

public interface NestedDeclaration extends SourcedDeclaration {
    @Override
    public ThemeColors getContainingDeclaration();
}
