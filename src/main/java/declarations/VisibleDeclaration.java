/*
 * Declaration contract that adds a DeclarationVisibility getter to ThemeColors.
 */
package declarations;

public interface VisibleDeclaration extends ThemeColors {
    public DeclarationVisibility getVisibility();
}
