/*
 * Empty abstract repository type whose only trait is implementing NetMarker.
 */
package com.fensaren.data.inventory.repository;

import com.fensaren.project_common.net.NetMarker;

public abstract class InventoryRepository implements NetMarker {
}
