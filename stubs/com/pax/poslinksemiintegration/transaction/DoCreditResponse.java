// Stand-in for the PAX POSLink credit response: the vendor SDK is not served; the groups the app reads.
package com.pax.poslinksemiintegration.transaction;

import com.pax.poslinkadmin.Response;
import com.pax.poslinkadmin.constant.EdcType;
import com.pax.poslinksemiintegration.util.AccountResponse;
import com.pax.poslinksemiintegration.util.AmountResponse;
import com.pax.poslinksemiintegration.util.HostResponse;
import com.pax.poslinksemiintegration.util.TraceResponse;

/**
 * Nothing here sets edcType or the groups, so they stay null and empty; the SDK fills them.
 */
public class DoCreditResponse extends Response {
    private EdcType edcType;
    private AccountResponse accountInformation = new AccountResponse();
    private AmountResponse amountInformation = new AmountResponse();
    private HostResponse hostInformation = new HostResponse();
    private TraceResponse traceInformation = new TraceResponse();

    public EdcType edcType() { return edcType; }

    public AccountResponse accountInformation() { return accountInformation; }

    public AmountResponse amountInformation() { return amountInformation; }

    public HostResponse hostInformation() { return hostInformation; }

    public TraceResponse traceInformation() { return traceInformation; }
}
