// Stand-in for the PAX POSLink credit request: the vendor SDK is not served; it holds the groups the app fills in.
package com.pax.poslinksemiintegration.transaction;

import com.pax.poslinkadmin.constant.TransactionType;
import com.pax.poslinkadmin.util.AmountRequest;
import com.pax.poslinksemiintegration.util.AccountRequest;
import com.pax.poslinksemiintegration.util.AvsRequest;
import com.pax.poslinksemiintegration.util.HostGateway;
import com.pax.poslinksemiintegration.util.TraceRequest;
import com.pax.poslinksemiintegration.util.TransactionBehavior;

public class DoCreditRequest {
    private TransactionType transactionType;
    private AmountRequest amountInformation;
    private AccountRequest accountInformation;
    private TraceRequest traceInformation;
    private AvsRequest avsInformation;
    private TransactionBehavior transactionBehavior;
    private HostGateway hostGateway;

    public TransactionType getTransactionType() { return transactionType; }

    public void setTransactionType(TransactionType transactionType) { this.transactionType = transactionType; }

    public AmountRequest getAmountInformation() { return amountInformation; }

    public void setAmountInformation(AmountRequest amountInformation) { this.amountInformation = amountInformation; }

    public AccountRequest getAccountInformation() { return accountInformation; }

    public void setAccountInformation(AccountRequest accountInformation) { this.accountInformation = accountInformation; }

    public TraceRequest getTraceInformation() { return traceInformation; }

    public void setTraceInformation(TraceRequest traceInformation) { this.traceInformation = traceInformation; }

    public AvsRequest getAvsInformation() { return avsInformation; }

    public void setAvsInformation(AvsRequest avsInformation) { this.avsInformation = avsInformation; }

    public TransactionBehavior getTransactionBehavior() { return transactionBehavior; }

    public void setTransactionBehavior(TransactionBehavior transactionBehavior) { this.transactionBehavior = transactionBehavior; }

    public HostGateway getHostGateway() { return hostGateway; }

    public void setHostGateway(HostGateway hostGateway) { this.hostGateway = hostGateway; }
}
