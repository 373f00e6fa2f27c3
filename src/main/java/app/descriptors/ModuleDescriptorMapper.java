/*
 * Stateless singleton Function1 that casts its argument to PackageFragmentDescriptor and returns
 * PackageFragmentProviderImpl.fqNameOf for it.
 */
package app.descriptors;

import functions.Function1;

public class ModuleDescriptorMapper implements Function1 {
    public static final ModuleDescriptorMapper INSTANCE = new ModuleDescriptorMapper();

    @Override
    public Object invoke(Object obj) {
        return PackageFragmentProviderImpl.fqNameOf((PackageFragmentDescriptor) obj);
    }
}
