/*
 * Builds ContactlessTransactionCompleted objects from a single stored AID source. create() wraps
 * the source, and get() reads it and passes the value to newInstance().
 */
package com.braberix.api.paymentsdk.response.application.responseusecase;

import com.braberix.api.shared.tlv.AID;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ContactlessTransactionCompleted_Factory implements Factory<ContactlessTransactionCompleted> {
  private final Provider<AID> aidProvider;

  private ContactlessTransactionCompleted_Factory(Provider<AID> aidProvider) {
    this.aidProvider = aidProvider;
  }

  @Override
  public ContactlessTransactionCompleted get() {
    // The source is read on each call, so every new object receives the AID value the source
    // returns at that moment.
    return newInstance(aidProvider.get());
  }

  public static ContactlessTransactionCompleted_Factory create(Provider<AID> aidProvider) {
    return new ContactlessTransactionCompleted_Factory(aidProvider);
  }

  public static ContactlessTransactionCompleted newInstance(AID aid) {
    return new ContactlessTransactionCompleted(aid);
  }
}
