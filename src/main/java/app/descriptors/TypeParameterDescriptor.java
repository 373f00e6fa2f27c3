/*
 * Describes a type parameter by its index, variance, upper bounds, reified and captured flags,
 * type constructor and StorageManager, on top of DiscountTypes and TypeParameterMarker.
 */
package app.descriptors;

import types.TypeConstructor;

import java.util.List;

import kotlin.reflect.jvm.internal.impl.types.Variance;
import kotlin.reflect.jvm.internal.impl.types.model.TypeParameterMarker;
import storage.StorageManager;

public interface TypeParameterDescriptor extends DiscountTypes, TypeParameterMarker {
    StorageManager getStorageManager();

    boolean isReified();

    /**
     * Narrows the getOriginal inherited from DiscountTypes so it returns a
     * TypeParameterDescriptor.
     */
    TypeParameterDescriptor getOriginal();

    int getIndex();

    List getUpperBounds();

    @Override
    TypeConstructor getTypeConstructor();

    Variance getVariance();

    boolean isCaptured();
}
