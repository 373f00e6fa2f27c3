/*
 * Supplies SecondProvision objects through InstanceFactory. Each get() call delegates to
 * provideSecond(), which builds a new object through ProviderFactory.createSecond() and passes it
 * through a non-null check. One shared factory instance lives in the nested holder.
 */
package provider;

import inject.Checks;
import inject.InstanceFactory;

public final class SecondProvider implements InstanceFactory<Provision> {

    public static SecondProvider getFactory() {
        return SecondProviderHolder.getInstance();
    }

    public static Provision provideSecond() {
        return Checks.checkNotNull(ProviderFactory.createSecond(), "Cannot return null from a non-@Nullable @Provides method");
    }

    // Holds the single shared factory instance
    public static final class SecondProviderHolder {
        public static final SecondProvider instance = new SecondProvider();

        public static SecondProvider getInstance() {
            return instance;
        }
    }

    @Override
    public Provision get() {
        return provideSecond();
    }
}
