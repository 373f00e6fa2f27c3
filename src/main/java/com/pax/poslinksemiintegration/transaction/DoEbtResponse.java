/*
 * Holds the outcome of a DoEbt request in fourteen fields: a transaction type plus thirteen
 * grouped result objects, each read through an accessor named after its field. DoEbtRequest's
 * annotation names this class as its response, and this class's annotation names DoEbtUnpacker as
 * its unpacker. There are no setters, so content comes from one of the two constructors. The
 * no-argument constructor keeps the field initializers, and the other stores each argument as
 * passed. Accessors return the stored objects directly.
 */
package com.pax.poslinksemiintegration.transaction;

import com.pax.poslinkadmin.Response;
import com.pax.poslinkadmin.constant.TransactionType;
import com.pax.poslinkadmin.internal.annotation.PackerClassName;
import com.pax.poslinkadmin.util.MultiMerchant;
import com.pax.poslinkadmin.util.VasResponse;
import com.pax.poslinksemiintegration.transaction.unpacker.DoEbtUnpacker;
import com.pax.poslinksemiintegration.util.AccountResponse;
import com.pax.poslinksemiintegration.util.AmountResponse;
import com.pax.poslinksemiintegration.util.CardInformation;
import com.pax.poslinksemiintegration.util.FleetCardResponse;
import com.pax.poslinksemiintegration.util.HostCredentialResponse;
import com.pax.poslinksemiintegration.util.HostResponse;
import com.pax.poslinksemiintegration.util.PaymentEmvTag;
import com.pax.poslinksemiintegration.util.PaymentTransactionInformation;
import com.pax.poslinksemiintegration.util.Restaurant;
import com.pax.poslinksemiintegration.util.TorResponse;
import com.pax.poslinksemiintegration.util.TraceResponse;

/**
 * Only the unpacker attribute is set here; packerClass and responseClass appear on the request
 * side.
 */
@PackerClassName(unPackerClass = DoEbtUnpacker.class)
public final class DoEbtResponse extends Response {
    /**
     * Because the groups are initialized, a response made with the no-argument constructor yields
     * empty objects instead of null from its accessors.
     */
    private HostResponse hostInformation = new HostResponse();
    /**
     * The one field the no-argument constructor leaves null; transactionType() then returns null.
     */
    private TransactionType transactionType;
    private AmountResponse amountInformation = new AmountResponse();
    private AccountResponse accountInformation = new AccountResponse();
    private TraceResponse traceInformation = new TraceResponse();
    private Restaurant restaurant = new Restaurant();
    private PaymentTransactionInformation paymentTransactionInformation = new PaymentTransactionInformation();
    private CardInformation cardInformation = new CardInformation();
    private MultiMerchant multiMerchant = new MultiMerchant();
    private PaymentEmvTag paymentEmvTag = new PaymentEmvTag();
    private FleetCardResponse fleetCard = new FleetCardResponse();
    private VasResponse vasInformation = new VasResponse();
    private TorResponse torInformation = new TorResponse();
    private HostCredentialResponse hostCredentialInformation = new HostCredentialResponse();

    /**
     * Leaves all fields at their initializer values.
     */
    public DoEbtResponse() {
    }

    /**
     * The returned group is the response's own instance, so modifying it alters what later callers
     * see; each accessor here works the same way.
     */
    public AccountResponse accountInformation() {
        return accountInformation;
    }

    public AmountResponse amountInformation() {
        return amountInformation;
    }

    public CardInformation cardInformation() {
        return cardInformation;
    }

    public FleetCardResponse fleetCard() {
        return fleetCard;
    }

    public HostCredentialResponse hostCredentialInformation() {
        return hostCredentialInformation;
    }

    public HostResponse hostInformation() {
        return hostInformation;
    }

    public MultiMerchant multiMerchant() {
        return multiMerchant;
    }

    public PaymentEmvTag paymentEmvTag() {
        return paymentEmvTag;
    }

    public PaymentTransactionInformation paymentTransactionInformation() {
        return paymentTransactionInformation;
    }

    public Restaurant restaurant() {
        return restaurant;
    }

    public TorResponse torInformation() {
        return torInformation;
    }

    public TraceResponse traceInformation() {
        return traceInformation;
    }

    public TransactionType transactionType() {
        return transactionType;
    }

    public VasResponse vasInformation() {
        return vasInformation;
    }

    /**
     * Stores every argument unchanged. Null arguments override the empty defaults, and the
     * caller's objects become shared with the response.
     */
    public DoEbtResponse(final HostResponse hostInformation, final TransactionType transactionType, final AmountResponse amountInformation, final AccountResponse accountInformation, final TraceResponse traceInformation, final Restaurant restaurant, final PaymentTransactionInformation paymentTransactionInformation, final CardInformation cardInformation, final MultiMerchant multiMerchant, final PaymentEmvTag paymentEmvTag, final FleetCardResponse fleetCard, final VasResponse vasInformation, final TorResponse torInformation, final HostCredentialResponse hostCredentialInformation) {
        this.hostInformation = hostInformation;
        this.transactionType = transactionType;
        this.amountInformation = amountInformation;
        this.accountInformation = accountInformation;
        this.traceInformation = traceInformation;
        this.restaurant = restaurant;
        this.paymentTransactionInformation = paymentTransactionInformation;
        this.cardInformation = cardInformation;
        this.multiMerchant = multiMerchant;
        this.paymentEmvTag = paymentEmvTag;
        this.fleetCard = fleetCard;
        this.vasInformation = vasInformation;
        this.torInformation = torInformation;
        this.hostCredentialInformation = hostCredentialInformation;
    }
}
