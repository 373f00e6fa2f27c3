/*
 * One group of a grouped sum: the group key, the number of transactions in it and their total.
 * Gson maps the fields to key, count and totalSum.
 */
package com.braberix.api.txnfeed.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class SumGroupedResults {
  @SerializedName("key")
  private Object key;

  @SerializedName("count")
  private BigDecimal count;

  @SerializedName("totalSum")
  private BigDecimal totalSum;

  public Object getKey() { return this.key; }

  public void setKey(Object key) { this.key = key; }

  public BigDecimal getCount() { return this.count; }

  public void setCount(BigDecimal count) { this.count = count; }

  public BigDecimal getTotalSum() { return this.totalSum; }

  public void setTotalSum(BigDecimal totalSum) { this.totalSum = totalSum; }
}
