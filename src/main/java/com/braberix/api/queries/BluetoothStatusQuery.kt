/*
 * A query with no fields, answered with a BluetoothStatusQueryResponse.
 */
package com.braberix.api.queries

import com.braberix.api.shared.queryhandler.Query

class BluetoothStatusQuery : Query<BluetoothStatusQueryResponse>
