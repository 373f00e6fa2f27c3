/*
 * Variable descriptor that also reports whether the variable is delegated.
 */
package app.descriptors;

public interface VariableDescriptorWithAccessors extends VariableDescriptor {
    boolean isDelegated();
}
