/*
 * Supplies FirstProvision objects through InstanceFactory. Each get() call builds a new one
 * through ProviderFactory.createFirst() and passes it through a non-null check. One shared factory
 * instance is reached through the nested holder.
 */
package provider;

import inject.Checks;
import inject.InstanceFactory;

public final class FirstProvider implements InstanceFactory<Provision> {

    public static FirstProvider getFactory() {
        return FirstProviderHolder.getInstance();
    }

    public static Provision provideFirst() {
        return Checks.checkNotNull(ProviderFactory.createFirst(), "Cannot return null from a non-@Nullable @Provides method");
    }

    // Holds the single shared factory instance
    public static final class FirstProviderHolder {
        public static final FirstProvider instance = new FirstProvider();

        public static FirstProvider getInstance() {
            return instance;
        }
    }

    @Override
    public Provision get() {
        return provideFirst();
    }
}
