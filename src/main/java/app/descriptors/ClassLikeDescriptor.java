/*
 * Marker interface that adds no members to SourceDescriptor.
 */
package app.descriptors;

public interface ClassLikeDescriptor extends SourceDescriptor {
}
