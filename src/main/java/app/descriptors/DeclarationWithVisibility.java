/*
 * Single-method contract that returns the declaration's DescriptorVisibility.
 */
package app.descriptors;

/**
 * Represents declaration with visibility.
 */
public interface DeclarationWithVisibility extends SettingComposables {
    DescriptorVisibility getVisibility();
}
