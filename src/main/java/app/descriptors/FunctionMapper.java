/*
 * Stateless singleton Function1 that casts its argument to SettingComposables and returns
 * TypeParameterUtils.typeParametersOf of it.
 */
package app.descriptors;

import functions.Function1;

public class FunctionMapper implements Function1 {
    public static final FunctionMapper INSTANCE = new FunctionMapper();

    @Override
    public Object invoke(Object obj) {
        return TypeParameterUtils.typeParametersOf((SettingComposables) obj);
    }
}
