/*
 * Descriptor that exposes a list of value parameters together with its module, member scope,
 * FqName and an emptiness check.
 */
package app.descriptors;

import java.util.List;

import names.FqName;
import scopes.MemberScope;

public interface ValueParameterList extends SettingComposables {
    List getValueParameters();

    ModuleDescriptor getModule();

    MemberScope getMemberScope();

    FqName getFqName();

    boolean isEmpty();
}
