/*
 * Declaration that, on top of the ThemeColors contract, also exposes its DeclarationSource.
 */
package declarations;

public interface SourcedDeclaration extends ThemeColors {
    public DeclarationSource getSource();
}
