/*
 * Function1 adapter that casts its argument to FqName and returns
 * NotFoundClasses.packageFragmentFor for it and the held NotFoundClasses; any other argument type
 * throws ClassCastException.
 */
package app.descriptors;

import functions.Function1;
import names.FqName;

public class TypeParamBoundsMapper implements Function1 {
    public final NotFoundClasses parameterDescriptor;

    public TypeParamBoundsMapper(NotFoundClasses parameterDescriptor) {
        this.parameterDescriptor = parameterDescriptor;
    }

    @Override
    public Object invoke(Object obj) {
        return NotFoundClasses.packageFragmentFor(parameterDescriptor, (FqName) obj);
    }
}
