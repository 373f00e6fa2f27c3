/*
 * Supplies a CashDrawerApi on each get by asking the stored ServiceLocator for its service,
 * passing the result through Preconditions.checkNotNullProvided.
 */
package app.di2;

import app.cashdrawer.api.CashDrawerApi;
import app.inject.Preconditions;
import app.provider.Provider;

public final class ViewModelKeyFactory implements Provider<CashDrawerApi> {

    public static CashDrawerApi createKey(ServiceLocator locator) {
        return Preconditions.checkNotNullProvided(
                locator.getService()
        );
    }

    @Override
    public CashDrawerApi get() {
        return createKey(locator);
    }

    private ViewModelKeyFactory(ServiceLocator locator) {
        this.locator = locator;
    }

    private final ServiceLocator locator;
}
