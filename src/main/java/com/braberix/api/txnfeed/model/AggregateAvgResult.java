/*
 * Holds one averaged total as a BigDecimal, along with a string naming the aggregation. Gson maps
 * the two fields to the JSON keys avgAggregation and totalAvg. Values come in through setters or
 * through chainable methods that return this. equals, hashCode and toString all read the same two
 * fields, so a new field has to be added to all three.
 */
package com.braberix.api.txnfeed.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import java.math.BigDecimal;

public class AggregateAvgResult {
  public static final String SERIALIZED_NAME_AVG_AGGREGATION = "avgAggregation";
  
  @SerializedName("avgAggregation")
  private String avgAggregation;
  
  public static final String SERIALIZED_NAME_TOTAL_AVG = "totalAvg";
  
  @SerializedName("totalAvg")
  private BigDecimal totalAvg;
  
  /**
   * Indents every line after the first by four spaces, so a nested value's multi-line toString
   * sits under its field label; null prints as the text "null".
   */
  private static String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
  
  public AggregateAvgResult avgAggregation(String avgAggregation) {
    this.avgAggregation = avgAggregation;
    return this;
  }




  
  public String getAvgAggregation() { return this.avgAggregation; }




  
  public void setAvgAggregation(String avgAggregation) { this.avgAggregation = avgAggregation; }

  
  public AggregateAvgResult totalAvg(BigDecimal totalAvg) {
    this.totalAvg = totalAvg;
    return this;
  }




  
  public BigDecimal getTotalAvg() { return this.totalAvg; }




  
  public void setTotalAvg(BigDecimal totalAvg) { this.totalAvg = totalAvg; }





  
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Compares the exact class rather than using instanceof, so a subclass instance never equals a
    // base instance, even when the fields match.
    if (o == null || getClass() != o.getClass()) {
      return false;
    } 
    AggregateAvgResult aggregateAvgResult = (AggregateAvgResult)o;
    return (Objects.equals(this.avgAggregation, aggregateAvgResult.avgAggregation) && 
      Objects.equals(this.totalAvg, aggregateAvgResult.totalAvg));
  }

  
  public int hashCode() { return Objects.hash(new Object[] { this.avgAggregation, this.totalAvg }); }




  
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class AggregateAvgResult {\n");
    sb.append("    avgAggregation: ").append(toIndentedString(this.avgAggregation)).append("\n");
    sb.append("    totalAvg: ").append(toIndentedString(this.totalAvg)).append("\n");
    sb.append("}");
    return sb.toString();
  }
}
