/*
 * Carries the inputs for a DoEbt request, either as a mutable bean or through a nested Builder
 * that gathers the same fourteen values and copies them into a new request. The annotation pairs
 * the request with DoEbtPacker as its packer and DoEbtResponse as its response class. Callers
 * either chain Builder methods after builder() and finish with build(), or create the request
 * directly and call its setters. On both routes, unset groups stay fresh empty instances, the
 * transaction type and continuous-screen setting stay null, and the echo data stays an empty
 * string. Neither the bean nor the builder checks or copies the values it is given.
 */
package com.pax.poslinksemiintegration.transaction;

import com.pax.poslinkadmin.Request;
import com.pax.poslinkadmin.constant.ContinuousScreen;
import com.pax.poslinkadmin.constant.TransactionType;
import com.pax.poslinkadmin.internal.annotation.PackerClassName;
import com.pax.poslinkadmin.util.AmountRequest;
import com.pax.poslinkadmin.util.MultiMerchant;
import com.pax.poslinksemiintegration.transaction.packer.DoEbtPacker;
import com.pax.poslinksemiintegration.util.AccountRequest;
import com.pax.poslinksemiintegration.util.CashierRequest;
import com.pax.poslinksemiintegration.util.FleetCardRequest;
import com.pax.poslinksemiintegration.util.HostCredential;
import com.pax.poslinksemiintegration.util.HostGateway;
import com.pax.poslinksemiintegration.util.Original;
import com.pax.poslinksemiintegration.util.Restaurant;
import com.pax.poslinksemiintegration.util.TraceRequest;
import com.pax.poslinksemiintegration.util.TransactionBehavior;

/**
 * Links this request to DoEbtPacker as its packer and to DoEbtResponse as its response class; that
 * response class in turn names DoEbtUnpacker as its unpacker.
 */
@PackerClassName(packerClass = DoEbtPacker.class, responseClass = DoEbtResponse.class)
public final class DoEbtRequest extends Request {

    /**
     * Has no initializer, so it stays null until setTransactionType or the builder supplies a
     * value.
     */
    private TransactionType transactionType;

    /**
     * Grouped inputs start as new empty instances, so getters return objects unless a setter or
     * build() stores null.
     */
    private AmountRequest amountInformation = new AmountRequest();

    private AccountRequest accountInformation = new AccountRequest();

    private TraceRequest traceInformation = new TraceRequest();

    private CashierRequest cashierInformation = new CashierRequest();

    private Restaurant restaurant = new Restaurant();

    private TransactionBehavior transactionBehavior = new TransactionBehavior();

    private HostGateway hostGateway = new HostGateway();

    private Original original = new Original();

    private FleetCardRequest fleetCard = new FleetCardRequest();

    private MultiMerchant multiMerchant = new MultiMerchant();

    /**
     * Starts as an empty string rather than null; setPosEchoData accepts any value, null included.
     */
    private String posEchoData = "";

    /**
     * Null by default, like the transaction type.
     */
    private ContinuousScreen continuousScreen;

    private HostCredential hostCredential = new HostCredential();

    /**
     * Each call returns a new builder whose group fields are its own fresh instances, so separate
     * builders share nothing.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Returns the stored reference, so edits made through it change this request; every getter
     * here behaves the same way.
     */
    public AccountRequest getAccountInformation() {
        return accountInformation;
    }

    public AmountRequest getAmountInformation() {
        return amountInformation;
    }

    public CashierRequest getCashierInformation() {
        return cashierInformation;
    }

    public ContinuousScreen getContinuousScreen() {
        return continuousScreen;
    }

    public FleetCardRequest getFleetCard() {
        return fleetCard;
    }

    public HostCredential getHostCredential() {
        return hostCredential;
    }

    public HostGateway getHostGateway() {
        return hostGateway;
    }

    public MultiMerchant getMultiMerchant() {
        return multiMerchant;
    }

    public Original getOriginal() {
        return original;
    }

    public String getPosEchoData() {
        return posEchoData;
    }

    public Restaurant getRestaurant() {
        return restaurant;
    }

    public TraceRequest getTraceInformation() {
        return traceInformation;
    }

    public TransactionBehavior getTransactionBehavior() {
        return transactionBehavior;
    }

    public TransactionType getTransactionType() {
        return transactionType;
    }

    /**
     * Stores the argument as given, with no null check or copy; every setter here follows the same
     * rule.
     */
    public void setAccountInformation(final AccountRequest accountInformation) {
        this.accountInformation = accountInformation;
    }

    public void setAmountInformation(final AmountRequest amountInformation) {
        this.amountInformation = amountInformation;
    }

    public void setCashierInformation(final CashierRequest cashierInformation) {
        this.cashierInformation = cashierInformation;
    }

    public void setContinuousScreen(final ContinuousScreen continuousScreen) {
        this.continuousScreen = continuousScreen;
    }

    public void setFleetCard(final FleetCardRequest fleetCard) {
        this.fleetCard = fleetCard;
    }

    public void setHostCredential(final HostCredential hostCredential) {
        this.hostCredential = hostCredential;
    }

    public void setHostGateway(final HostGateway hostGateway) {
        this.hostGateway = hostGateway;
    }

    public void setMultiMerchant(final MultiMerchant multiMerchant) {
        this.multiMerchant = multiMerchant;
    }

    public void setOriginal(final Original original) {
        this.original = original;
    }

    public void setPosEchoData(final String posEchoData) {
        this.posEchoData = posEchoData;
    }

    public void setRestaurant(final Restaurant restaurant) {
        this.restaurant = restaurant;
    }

    public void setTraceInformation(final TraceRequest traceInformation) {
        this.traceInformation = traceInformation;
    }

    public void setTransactionBehavior(final TransactionBehavior transactionBehavior) {
        this.transactionBehavior = transactionBehavior;
    }

    public void setTransactionType(final TransactionType transactionType) {
        this.transactionType = transactionType;
    }

    /**
     * Gathers request values through chained methods, each of which stores its argument and
     * returns this same builder. Calls can therefore come in any order, and a later call for a
     * field overwrites an earlier one.
     */
    public static final class Builder {

        /**
         * The builder's defaults match the request's own: null transaction type and continuous
         * screen, empty echo data and fresh empty groups.
         */
        private TransactionType transactionType;

        private AmountRequest amountInformation = new AmountRequest();

        private AccountRequest accountInformation = new AccountRequest();

        private TraceRequest traceInformation = new TraceRequest();

        private CashierRequest cashierInformation = new CashierRequest();

        private Restaurant restaurant = new Restaurant();

        private TransactionBehavior transactionBehavior = new TransactionBehavior();

        private HostGateway hostGateway = new HostGateway();

        private Original original = new Original();

        private FleetCardRequest fleetCard = new FleetCardRequest();

        private MultiMerchant multiMerchant = new MultiMerchant();

        private String posEchoData = "";

        private ContinuousScreen continuousScreen;

        private HostCredential hostCredential = new HostCredential();

        /**
         * Replaces the default empty account group; passing null makes the built request return
         * null from getAccountInformation.
         */
        public Builder accountInformation(AccountRequest accountInformation) {
            this.accountInformation = accountInformation;
            return this;
        }

        public Builder amountInformation(AmountRequest amountInformation) {
            this.amountInformation = amountInformation;
            return this;
        }

        /**
         * Creates the request with its implicit no-argument constructor and then calls every
         * setter. Each of the fourteen fields therefore ends up holding the builder's value, even
         * one that was never set. The request receives the builder's references, not copies.
         * Calling build() twice yields two requests that share the same group objects, so mutating
         * a group through one request also changes the other.
         */
        public DoEbtRequest build() {
            DoEbtRequest doebtRequest = new DoEbtRequest();
            doebtRequest.setTransactionType(transactionType);
            doebtRequest.setAmountInformation(amountInformation);
            doebtRequest.setAccountInformation(accountInformation);
            doebtRequest.setTraceInformation(traceInformation);
            doebtRequest.setCashierInformation(cashierInformation);
            doebtRequest.setRestaurant(restaurant);
            doebtRequest.setTransactionBehavior(transactionBehavior);
            doebtRequest.setHostGateway(hostGateway);
            doebtRequest.setOriginal(original);
            doebtRequest.setFleetCard(fleetCard);
            doebtRequest.setMultiMerchant(multiMerchant);
            doebtRequest.setPosEchoData(posEchoData);
            // continuousScreen and transactionType may still be null at this point; they are
            // passed through without any check.
            doebtRequest.setContinuousScreen(continuousScreen);
            doebtRequest.setHostCredential(hostCredential);
            return doebtRequest;
        }

        public Builder cashierInformation(CashierRequest cashierInformation) {
            this.cashierInformation = cashierInformation;
            return this;
        }

        public Builder continuousScreen(ContinuousScreen continuousScreen) {
            this.continuousScreen = continuousScreen;
            return this;
        }

        public Builder fleetCard(FleetCardRequest fleetCard) {
            this.fleetCard = fleetCard;
            return this;
        }

        public Builder hostCredential(HostCredential hostCredential) {
            this.hostCredential = hostCredential;
            return this;
        }

        public Builder hostGateway(HostGateway hostGateway) {
            this.hostGateway = hostGateway;
            return this;
        }

        public Builder multiMerchant(MultiMerchant multiMerchant) {
            this.multiMerchant = multiMerchant;
            return this;
        }

        public Builder original(Original original) {
            this.original = original;
            return this;
        }

        /**
         * The value reaches the request exactly as given; without this call the request keeps the
         * empty-string default.
         */
        public Builder posEchoData(String posEchoData) {
            this.posEchoData = posEchoData;
            return this;
        }

        public Builder restaurant(Restaurant restaurant) {
            this.restaurant = restaurant;
            return this;
        }

        public Builder traceInformation(TraceRequest traceInformation) {
            this.traceInformation = traceInformation;
            return this;
        }

        public Builder transactionBehavior(TransactionBehavior transactionBehavior) {
            this.transactionBehavior = transactionBehavior;
            return this;
        }

        /**
         * Nothing requires this call before build(); without it the built request carries a null
         * transaction type.
         */
        public Builder transactionType(TransactionType transactionType) {
            this.transactionType = transactionType;
            return this;
        }
    }
}
