/*
 * Looks up the package fragments for an FqName and collects sub-packages whose names pass the
 * given Function1 filter.
 */
package app.descriptors;

import java.util.Collection;
import java.util.List;

import functions.Function1;
import names.FqName;

public interface PackageProvider {
    List getPackageFragments(FqName fqName);

    Collection getSubPackagesOf(FqName fqName, Function1 nameFilter);
}
