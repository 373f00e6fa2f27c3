/*
 * Stateless singleton Function1 that casts its argument to SettingComposables and returns
 * TypeParameterUtils.isNotConstructor of it.
 */
package app.descriptors;

import functions.Function1;

public class ConstructorMapper implements Function1 {
    public static final ConstructorMapper INSTANCE = new ConstructorMapper();

    @Override
    public Object invoke(Object obj) {
        return TypeParameterUtils.isNotConstructor((SettingComposables) obj);
    }
}
