/*
 * Visitor over declaration kinds, with one visit method per kind. Each method takes the visited
 * declaration and a caller-supplied value of type D, and returns R. ThemeColors.accept takes such
 * a visitor, so each declaration can dispatch to its matching method.
 */
package declarations;

public interface ByteChannel<R, D> {
    public R visitClass(ClassDeclaration descriptor, D data);

    public R visitProperty(PropertyDeclaration descriptor, D data);

    public R visitPackageView(PackageViewDeclaration descriptor, D data);

    /**
     * Functions and constructors are visited through the external descriptor types c and b rather
     * than through types from this package.
     */
    public R visitFunction(kotlin.reflect.jvm.internal.impl.descriptors.c descriptor, D data);

    public R visitModule(ModuleDeclaration descriptor, D data);

    public R visitConstructor(kotlin.reflect.jvm.internal.impl.descriptors.b descriptor, D data);

    public R visitPropertyGetter(PropertyGetter descriptor, D data);

    public R visitPropertySetter(PropertySetter descriptor, D data);

    public R visitValuedParameter(ValuedParameter descriptor, D data);

    public R visitTypeAlias(TypeAliasDeclaration descriptor, D data);

    public R visitTypeParameter(TypeParameterDeclaration descriptor, D data);

    public R visitValueParameter(ValueParameterDeclaration descriptor, D data);

    public R visitPackageFragment(PackageFragmentDeclaration descriptor, D data);
}
