/*
 * Abstract NetMarker repository offering a static getApi that yields a SubscriptionService for a
 * given repository instance.
 */
package com.fensaren.data.subscription.repository;

import com.fensaren.project_common.net.NetMarker;

import subscriptionapi.SubscriptionService;

public abstract class SubscriptionRepository implements NetMarker {
   public static final SubscriptionService getApi(SubscriptionRepository repository) {
      throw null;
   }
}
