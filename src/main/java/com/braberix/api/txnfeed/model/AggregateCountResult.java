/*
 * Holds the number of transactions that matched a request. Gson maps the field to totalCount.
 */
package com.braberix.api.txnfeed.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class AggregateCountResult {
  @SerializedName("totalCount")
  private BigDecimal totalCount;

  public BigDecimal getTotalCount() { return this.totalCount; }

  public void setTotalCount(BigDecimal totalCount) { this.totalCount = totalCount; }
}
