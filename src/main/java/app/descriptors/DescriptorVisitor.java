/*
 * Visitor over descriptor kinds, invoked through SettingComposables.accept with a visitor and a
 * data value. Each method receives one descriptor kind together with the caller's data and returns
 * an Object, so a single implementation can produce a result for every kind it meets.
 */
package app.descriptors;

public interface DescriptorVisitor<R,D> {
    Object visitClassDescriptor(ClassDescriptor descriptor, Object data);

    Object visitCompanionDescriptor(ReceiverParameterDescriptor descriptor, Object data);

    Object visitTypeParameterDescriptor(TypeParameterDescriptor source, Object data);

    Object visitValueParameterList(ValueParameterList descriptor, Object data);

    Object visitLoadingIndicator(LoadingIndicator descriptor, Object data);

    Object visitValueParameterDescriptor(ValueParameterDescriptor descriptor, Object data);

    Object visitModuleDescriptor(ModuleDescriptor descriptor, Object data);

    Object visitPackageFragmentDescriptor(PackageFragmentDescriptor descriptor, Object data);

    Object visitPropertyDescriptor(PropertyDescriptor descriptor, Object data);

    Object visitPropertyGetterDescriptor(PropertyGetterDescriptor descriptor, Object data);

    Object visitSetterDescriptor(PropertySetterDescriptor descriptor, Object data);

    /**
     * Type aliases and the generic fallback take parameter types from
     * kotlin.reflect.jvm.internal.impl.descriptors rather than from this package.
     */
    Object visitTypeAliasDescriptor(kotlin.reflect.jvm.internal.impl.descriptors.e_2 descriptor, Object data);

    Object visitDescriptor(kotlin.reflect.jvm.internal.impl.descriptors.c descriptor, Object data);
}
