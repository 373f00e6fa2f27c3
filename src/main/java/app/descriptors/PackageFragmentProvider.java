/*
 * Package provider that can also test whether a package exists and add results for an FqName into
 * a caller-supplied collection.
 */
package app.descriptors;

import java.util.Collection;

import names.FqName;

public interface PackageFragmentProvider extends PackageProvider {
    boolean hasPackage(FqName fqName);

    void addPackages(FqName fqName, Collection result);
}
