/*
 * Holds one process-wide ConcurrentHashMap; the public field and getCache return the same
 * instance.
 */
package com.fensaren.data.printer.repository;

import java.util.concurrent.ConcurrentHashMap;

public abstract class ReceiptTemplateCache {
   public static final ConcurrentHashMap cache = new ConcurrentHashMap();

   public static final ConcurrentHashMap getCache() {
      return cache;
   }
}
