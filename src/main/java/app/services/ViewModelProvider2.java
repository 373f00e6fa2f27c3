/*
 * Builds the DishMenuApi by passing the locator's getService result through hg.b.c.
 */
package app.services;

import bh.a_2;
import dish.api.DishMenuApi;

public final class ViewModelProvider2 implements a_2 {
    public static DishMenuApi provideDishMenuApi(ServiceLocator provider) {
        return hg.b.c(provider.getService());
    }
}
