// Stand-in for a PAX POSLink terminal: the vendor SDK is not served; POSLinkSemi hands none out, and every call on one fails.
package com.pax.poslinksemiintegration;

import com.pax.poslinksemiintegration.batch.Batch;
import com.pax.poslinksemiintegration.manage.Manage;
import com.pax.poslinksemiintegration.transaction.Transaction;

public final class Terminal {
    static final String NO_TERMINAL = "No PAX terminal is available.";

    private final Batch batch = new Batch();
    private final Manage manage = new Manage();
    private final Transaction transaction = new Transaction();

    private Terminal() {
    }

    public Batch getBatch() { return batch; }

    public Manage getManage() { return manage; }

    public Transaction getTransaction() { return transaction; }
}
