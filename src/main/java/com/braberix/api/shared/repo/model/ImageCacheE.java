/*
 * Maps a key/value entry to the ImageCacheE table, and its two-argument constructor fills the row
 * through the key and value setters inherited from AppDataE.
 */
package com.braberix.api.shared.repo.model;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ImageCacheE")
public class ImageCacheE extends AppDataE {

    public ImageCacheE() {}

    public ImageCacheE(String key, String value) {
        this.setKey(key);
        this.setValue(value);
    }
}
