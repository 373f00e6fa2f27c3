/*
 * Marker interface that adds no members to ValueDescriptor.
 */
package app.descriptors;

public interface ValueDescriptorBase extends ValueDescriptor {
}
