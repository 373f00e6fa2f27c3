/*
 * Function1 holding a base FqName; each FqName argument is passed with that base to
 * PackageFragmentProviderImpl.isDirectSubPackage, and that call's result is returned.
 */
package app.descriptors;

import functions.Function1;
import names.FqName;

public class NameMapper implements Function1 {
    public final FqName nameValue;

    public NameMapper(FqName nameValue) {
        this.nameValue = nameValue;
    }

    @Override
    public Object invoke(Object obj) {
        return PackageFragmentProviderImpl.isDirectSubPackage(nameValue, (FqName) obj);
    }
}
