/*
 * Abstract base type with no members, so it declares no state or behaviour.
 */
package com.braberix.api.paymentsdk.eventhandling.binlist.datastore;

public abstract class BinListDataStore {}
