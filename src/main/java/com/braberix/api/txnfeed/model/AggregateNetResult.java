/*
 * Holds one net total as a BigDecimal, along with a string naming the net aggregation. Gson maps
 * the two fields to netAggregation and totalNet. Fields are set through plain setters or chainable
 * methods that return this. equals, hashCode and toString all read both fields, so a new field
 * belongs in all three.
 */
package com.braberix.api.txnfeed.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import java.math.BigDecimal;

public class AggregateNetResult {
  public static final String SERIALIZED_NAME_NET_AGGREGATION = "netAggregation";
  
  @SerializedName("netAggregation")
  private String netAggregation;
  
  public static final String SERIALIZED_NAME_TOTAL_NET = "totalNet";
  
  @SerializedName("totalNet")
  private BigDecimal totalNet;
  
  /**
   * Returns "null" for an unset field and indents each continuation line by four spaces, so nested
   * output lines up under its label.
   */
  private static String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
  
  public AggregateNetResult netAggregation(String netAggregation) {
    this.netAggregation = netAggregation;
    return this;
  }




  
  public String getNetAggregation() { return this.netAggregation; }




  
  public void setNetAggregation(String netAggregation) { this.netAggregation = netAggregation; }

  
  public AggregateNetResult totalNet(BigDecimal totalNet) {
    this.totalNet = totalNet;
    return this;
  }




  
  public BigDecimal getTotalNet() { return this.totalNet; }




  
  public void setTotalNet(BigDecimal totalNet) { this.totalNet = totalNet; }





  
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Requires the exact same class, so a subclass instance is never equal to this class, even
    // when the fields match.
    if (o == null || getClass() != o.getClass()) {
      return false;
    } 
    AggregateNetResult aggregateNetResult = (AggregateNetResult)o;
    return (Objects.equals(this.netAggregation, aggregateNetResult.netAggregation) && 
      Objects.equals(this.totalNet, aggregateNetResult.totalNet));
  }

  
  public int hashCode() { return Objects.hash(new Object[] { this.netAggregation, this.totalNet }); }




  
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class AggregateNetResult {\n");
    sb.append("    netAggregation: ").append(toIndentedString(this.netAggregation)).append("\n");
    sb.append("    totalNet: ").append(toIndentedString(this.totalNet)).append("\n");
    sb.append("}");
    return sb.toString();
  }
}
