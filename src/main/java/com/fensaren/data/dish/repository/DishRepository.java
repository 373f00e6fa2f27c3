/*
 * Abstract NetMarker repository with a static getApi that returns a DishApi for a given
 * repository.
 */
package com.fensaren.data.dish.repository;

import dish.api.DishApi;

import com.fensaren.project_common.net.NetMarker;

public abstract class DishRepository implements NetMarker {
   public static final DishApi getApi(DishRepository repository) {
      throw null;
   }
}
