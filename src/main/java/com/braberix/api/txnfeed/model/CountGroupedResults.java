/*
 * One group in a grouped count: a key of any JSON type and a BigDecimal total, mapped to key and
 * totalCount. These entries fill AggregateGroupedCountResult.results. equals, hashCode and
 * toString use both fields.
 */
package com.braberix.api.txnfeed.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import java.math.BigDecimal;

public class CountGroupedResults {
  public static final String SERIALIZED_NAME_KEY = "key";
  
  @SerializedName("key")
  private Object key;
  
  public static final String SERIALIZED_NAME_TOTAL_COUNT = "totalCount";
  
  @SerializedName("totalCount")
  private BigDecimal totalCount;
  
  /**
   * Returns "null" for a missing field and indents continuation lines by four spaces, so nested
   * output lines up.
   */
  private static String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
  
  public CountGroupedResults key(Object key) {
    this.key = key;
    return this;
  }






  
  public Object getKey() { return this.key; }






  
  public void setKey(Object key) { this.key = key; }

  
  public CountGroupedResults totalCount(BigDecimal totalCount) {
    this.totalCount = totalCount;
    return this;
  }




  
  public BigDecimal getTotalCount() { return this.totalCount; }




  
  public void setTotalCount(BigDecimal totalCount) { this.totalCount = totalCount; }





  
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    } 
    CountGroupedResults countGroupedResults = (CountGroupedResults)o;
    // BigDecimal equality includes scale, so a totalCount of 3 and one of 3.00 are not equal.
    return (Objects.equals(this.key, countGroupedResults.key) && 
      Objects.equals(this.totalCount, countGroupedResults.totalCount));
  }

  
  public int hashCode() { return Objects.hash(new Object[] { this.key, this.totalCount }); }




  
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class CountGroupedResults {\n");
    sb.append("    key: ").append(toIndentedString(this.key)).append("\n");
    sb.append("    totalCount: ").append(toIndentedString(this.totalCount)).append("\n");
    sb.append("}");
    return sb.toString();
  }
}
