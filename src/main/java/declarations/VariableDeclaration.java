/*
 * Value declaration that adds a compile-time initializer and flags for var, const and lateinit.
 */
package declarations;

import constants.ConstantInitializer;

public interface VariableDeclaration extends ValueDeclaration {
    public ConstantInitializer<?> getCompileTimeInitializer();

    public boolean isVar();

    public boolean isConst();

    public boolean isLateInit();
}
