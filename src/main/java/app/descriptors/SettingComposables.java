/*
 * Root descriptor contract: named and annotated, with an original, a containing declaration, and
 * visitor dispatch through accept.
 */
package app.descriptors;

import annotations.Annotated;

public interface SettingComposables extends NamedDescriptor, Annotated {
    Object accept(DescriptorVisitor visitor, Object data);

    SettingComposables getOriginal();

    SettingComposables getContainingDeclaration();
}
