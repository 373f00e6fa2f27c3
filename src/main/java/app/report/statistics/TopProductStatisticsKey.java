/*
 * Returns the hg.b.c result for the top-product statistics view-model class name.
 */
package app.report.statistics;

import bh.a_2;

public final class TopProductStatisticsKey implements a_2 {
    public static String getKey() {
        return hg.b.c(TopProductStatisticsNames.getClassName());
    }
}
