package com.fensaren.export_db.entity

/**
 * Reply of the menu's next-update TTL request; callers only check the reply's code.
 */
class TTLModel
