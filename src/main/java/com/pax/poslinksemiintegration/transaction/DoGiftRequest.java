/*
 * Carries the inputs for a DoGift request as a mutable bean with fourteen fields, plus a nested
 * Builder that gathers the same values and transfers them all at once. The annotation names
 * DoGiftPacker as the packer and DoGiftResponse as the response class. Callers either chain
 * Builder methods after builder() and end with build(), or fill a plain instance through its
 * setters. On both routes, fields never set keep their defaults: fresh empty groups, an empty
 * echo-data string, and null for the transaction type and continuous-screen setting. No value is
 * validated or copied anywhere in the class.
 */
package com.pax.poslinksemiintegration.transaction;

import com.pax.poslinkadmin.Request;
import com.pax.poslinkadmin.constant.ContinuousScreen;
import com.pax.poslinkadmin.constant.TransactionType;
import com.pax.poslinkadmin.internal.annotation.PackerClassName;
import com.pax.poslinkadmin.util.AmountRequest;
import com.pax.poslinkadmin.util.MultiMerchant;
import com.pax.poslinksemiintegration.transaction.packer.DoGiftPacker;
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
 * Pairs the request with DoGiftPacker as its packer class and DoGiftResponse as its response
 * class.
 */
@PackerClassName(packerClass = DoGiftPacker.class, responseClass = DoGiftResponse.class)
public final class DoGiftRequest extends Request {
    /**
     * Left null until a setter or the builder provides a value; nothing here rejects a null
     * transaction type.
     */
    private TransactionType transactionType;
    /**
     * Each group begins as its own new empty instance, so a getter returns an object unless null
     * has been stored explicitly.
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
     * Defaults to an empty string, not null; the setter stores whatever it receives.
     */
    private String posEchoData = "";
    /**
     * Has no initializer, so it is null by default.
     */
    private ContinuousScreen continuousScreen;
    private HostCredential hostCredential = new HostCredential();

    /**
     * Every call creates a separate builder with its own fresh group instances.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Hands back the request's own object rather than a copy, so edits through it affect this
     * request; the other getters do the same.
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
     * Assigns the argument without checks; passing null makes the matching getter return null. The
     * other setters behave identically.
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
     * Each method stores one value and returns this builder, so calls chain in any order and
     * repeating a call overwrites the earlier value.
     */
    public static final class Builder {
        /**
         * Defaults here match the request's field defaults, so a builder left untouched produces a
         * request equal in content to one made with new DoGiftRequest().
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
         * Replaces the default empty account group; null is stored as given.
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
         * Makes a request through the implicit no-argument constructor and invokes all fourteen
         * setters, so every field takes the builder's current value, defaults included. Group
         * objects pass by reference: two build() calls on one builder produce requests that share
         * groups, and a change to a group through one request shows up in the other.
         */
        public DoGiftRequest build() {
            DoGiftRequest doGiftRequest = new DoGiftRequest();
            doGiftRequest.setTransactionType(transactionType);
            doGiftRequest.setAmountInformation(amountInformation);
            doGiftRequest.setAccountInformation(accountInformation);
            doGiftRequest.setTraceInformation(traceInformation);
            doGiftRequest.setCashierInformation(cashierInformation);
            doGiftRequest.setRestaurant(restaurant);
            doGiftRequest.setTransactionBehavior(transactionBehavior);
            doGiftRequest.setHostGateway(hostGateway);
            doGiftRequest.setOriginal(original);
            doGiftRequest.setFleetCard(fleetCard);
            doGiftRequest.setMultiMerchant(multiMerchant);
            doGiftRequest.setPosEchoData(posEchoData);
            // transactionType and continuousScreen may still be null here and are passed on
            // unchanged.
            doGiftRequest.setContinuousScreen(continuousScreen);
            doGiftRequest.setHostCredential(hostCredential);
            return doGiftRequest;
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
         * Stored as given; without this call the built request keeps the empty-string default.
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
         * Optional as far as build() is concerned; skipping it leaves the built request's
         * transaction type null.
         */
        public Builder transactionType(TransactionType transactionType) {
            this.transactionType = transactionType;
            return this;
        }
    }
}
