/*
 * Abstract NetMarker repository whose static getApi maps a repository instance to a MessageApi.
 */
package com.fensaren.data.manage.repository;

import app.api.MessageApi;

import com.fensaren.project_common.net.NetMarker;

public abstract class ManageRepository implements NetMarker {
   public static final MessageApi getApi(ManageRepository repository) {
      throw null;
   }
}
