/*
 * Descriptor that can report the SourceElement it was declared from.
 */
package app.descriptors;

public interface DeclarationDescriptorWithSource extends SettingComposables {
    SourceElement getSource();
}
