/*
 * One group in a grouped average: a key of any JSON type, plus a count and the group's average,
 * both BigDecimal, mapped to key, count and totalAvg. These entries fill
 * AggregateGroupedAvgResult.results. equals, hashCode and toString all use the three fields.
 */
package com.braberix.api.txnfeed.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import java.math.BigDecimal;

public class AvgGroupedResults {
  public static final String SERIALIZED_NAME_KEY = "key";
  
  @SerializedName("key")
  private Object key;
  
  public static final String SERIALIZED_NAME_COUNT = "count";
  
  @SerializedName("count")
  private BigDecimal count;
  
  public static final String SERIALIZED_NAME_TOTAL_AVG = "totalAvg";
  
  @SerializedName("totalAvg")
  private BigDecimal totalAvg;
  
  /**
   * Null prints as "null", and any multi-line value is indented four spaces under its label.
   */
  private static String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
  
  public AvgGroupedResults key(Object key) {
    this.key = key;
    return this;
  }






  
  public Object getKey() { return this.key; }






  
  public void setKey(Object key) { this.key = key; }

  
  public AvgGroupedResults count(BigDecimal count) {
    this.count = count;
    return this;
  }




  
  public BigDecimal getCount() { return this.count; }




  
  public void setCount(BigDecimal count) { this.count = count; }

  
  public AvgGroupedResults totalAvg(BigDecimal totalAvg) {
    this.totalAvg = totalAvg;
    return this;
  }




  
  public BigDecimal getTotalAvg() { return this.totalAvg; }




  
  public void setTotalAvg(BigDecimal totalAvg) { this.totalAvg = totalAvg; }





  
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    } 
    AvgGroupedResults avgGroupedResults = (AvgGroupedResults)o;
    // BigDecimal equals also compares scale, so a count of 2 and a count of 2.0 differ here; the
    // same holds for totalAvg.
    return (Objects.equals(this.key, avgGroupedResults.key) && 
      Objects.equals(this.count, avgGroupedResults.count) && 
      Objects.equals(this.totalAvg, avgGroupedResults.totalAvg));
  }

  
  public int hashCode() { return Objects.hash(new Object[] { this.key, this.count, this.totalAvg }); }




  
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class AvgGroupedResults {\n");
    sb.append("    key: ").append(toIndentedString(this.key)).append("\n");
    sb.append("    count: ").append(toIndentedString(this.count)).append("\n");
    sb.append("    totalAvg: ").append(toIndentedString(this.totalAvg)).append("\n");
    sb.append("}");
    return sb.toString();
  }
}
