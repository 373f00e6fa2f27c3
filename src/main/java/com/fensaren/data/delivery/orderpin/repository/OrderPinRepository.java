/*
 * Abstract NetMarker repository whose static getApi takes a repository instance and returns a
 * DeliveryApi.
 */
package com.fensaren.data.delivery.orderpin.repository;

import app.delivery.DeliveryApi;

import com.fensaren.project_common.net.NetMarker;

public abstract class OrderPinRepository implements NetMarker {
   public static final DeliveryApi getApi(OrderPinRepository repository) {
      throw null;
   }
}
