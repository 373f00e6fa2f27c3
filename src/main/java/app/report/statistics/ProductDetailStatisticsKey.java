/*
 * Returns the hg.b.c result for the product-detail statistics view-model class name.
 */
package app.report.statistics;

import bh.a_2;

public final class ProductDetailStatisticsKey implements a_2 {
    public static String getKey() {
        return hg.b.c(ProductDetailStatisticsNames.getClassName());
    }
}
