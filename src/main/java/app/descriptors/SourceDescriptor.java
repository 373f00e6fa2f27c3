/*
 * Adds no new members; it only redeclares getContainingDeclaration, which still returns
 * SettingComposables.
 */
package app.descriptors;

public interface SourceDescriptor extends DeclarationDescriptorWithSource {
    @Override
    SettingComposables getContainingDeclaration();
}
