/*
 * Value descriptor that adds const, lateinit and var flags and a compile-time ConstantValue
 * initializer.
 */
package app.descriptors;

import constants.ConstantValue;

public interface VariableDescriptor extends ValueDescriptor {
    boolean isConst();

    boolean isLateInit();

    boolean isVar();

    ConstantValue getCompileTimeInitializer();
}
