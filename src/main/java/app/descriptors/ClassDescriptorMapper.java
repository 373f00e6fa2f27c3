/*
 * Stateless singleton Function1 that casts its argument to SettingComposables and returns
 * TypeParameterUtils.isCallable of it.
 */
package app.descriptors;

import functions.Function1;

public class ClassDescriptorMapper implements Function1 {
    public static final ClassDescriptorMapper INSTANCE = new ClassDescriptorMapper();

    @Override
    public Object invoke(Object obj) {
        return TypeParameterUtils.isCallable((SettingComposables) obj);
    }
}
