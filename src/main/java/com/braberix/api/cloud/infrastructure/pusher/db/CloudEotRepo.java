/*
 * Single access point for CloudEotEntity rows in the shared CloudDatabase, itself a lazily created
 * singleton. Each method asks the helper for the entity's DAO on every call and catches any
 * exception, logging it at info level. Callers therefore never see a failure directly: a failed
 * write does nothing, a failed read returns an empty list, and a failed lookup returns null.
 */
package com.braberix.api.cloud.infrastructure.pusher.db;

import com.braberix.api.shared.Logger;

import java.util.ArrayList;
import java.util.List;

public class CloudEotRepo {
    private static CloudEotRepo instance = null;
    /**
     * Taken when the repo instance is first built, so the database helper, with its activity
     * context, is created at that moment.
     */
    private CloudDatabase db = CloudDatabase.getInstance();

    private CloudEotRepo() {
    }

    public static CloudEotRepo getInstance() {
        if (instance == null) {
            instance = new CloudEotRepo();
        }
        return instance;
    }

    /**
     * The row to delete is matched by the entity's id, so the object should come from a read or an
     * earlier insert.
     */
    public void delete(CloudEotEntity cloudEotEntity) {
        try {
            db.getDao(CloudEotEntity.class).delete(cloudEotEntity);
        } catch (Exception e) {
            Logger.INSTANCE.info("ERROR deleting CloudEotEntity from local cloud.db -> " + e);
        }
    }

    public List<CloudEotEntity> getAll() {
        try {
            return db.getDao(CloudEotEntity.class).queryForAll();
        } catch (Exception e) {
            Logger.INSTANCE.info("ERROR getting all CloudEotEntities from local cloud.db -> " + e);
            // A fresh empty list, which looks the same to callers as a table with no rows.
            return new ArrayList<>();
        }
    }

    /**
     * Loads every row and scans them in order for a matching id, so the cost grows with the table.
     * For example, with rows of ids 3, 7 and 9, asking for 7 returns the second row and asking for
     * 5 returns null. Null also comes back on any database error.
     */
    public CloudEotEntity getById(int id) {
        try {
            for (CloudEotEntity cloudEotEntity : db.getDao(CloudEotEntity.class).queryForAll()) {
                if (cloudEotEntity.getId() == id) {
                    return cloudEotEntity;
                }
            }
            return null;
        } catch (Exception e) {
            Logger.INSTANCE.info("ERROR getting CloudEotEntity [" + id + "] from local cloud.db -> " + e);
            return null;
        }
    }

    /**
     * The DAO's create writes the row and sets the generated id on the passed object, so the
     * caller can use getId afterwards.
     */
    public void insert(CloudEotEntity cloudEotEntity) {
        try {
            db.getDao(CloudEotEntity.class).create(cloudEotEntity);
        } catch (Exception e) {
            Logger.INSTANCE.info("ERROR inserting CloudEotEntity from local cloud.db -> " + e);
        }
    }

    /**
     * Rewrites the row whose id matches the entity, so an object that was never inserted (id 0)
     * matches no stored row.
     */
    public void update(CloudEotEntity cloudEotEntity) {
        try {
            db.getDao(CloudEotEntity.class).update(cloudEotEntity);
        } catch (Exception e) {
            Logger.INSTANCE.info("ERROR updating CloudEotEntity from local cloud.db -> " + e);
        }
    }
}
