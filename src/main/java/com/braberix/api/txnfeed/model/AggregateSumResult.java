/*
 * Holds one summed total as a BigDecimal, along with a string naming the sum aggregation. Gson
 * maps the two fields to sumAggregation and totalSum. Fields are set through plain setters or
 * chainable methods that return this. equals, hashCode and toString all use both fields, so adding
 * a field means updating all three.
 */
package com.braberix.api.txnfeed.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import java.math.BigDecimal;

public class AggregateSumResult {
  public static final String SERIALIZED_NAME_SUM_AGGREGATION = "sumAggregation";
  
  @SerializedName("sumAggregation")
  private String sumAggregation;
  
  public static final String SERIALIZED_NAME_TOTAL_SUM = "totalSum";
  
  @SerializedName("totalSum")
  private BigDecimal totalSum;
  
  /**
   * An unset field prints as the text "null"; any newline inside a value gets four spaces after
   * it, to keep nested output indented.
   */
  private static String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
  
  public AggregateSumResult sumAggregation(String sumAggregation) {
    this.sumAggregation = sumAggregation;
    return this;
  }




  
  public String getSumAggregation() { return this.sumAggregation; }




  
  public void setSumAggregation(String sumAggregation) { this.sumAggregation = sumAggregation; }

  
  public AggregateSumResult totalSum(BigDecimal totalSum) {
    this.totalSum = totalSum;
    return this;
  }




  
  public BigDecimal getTotalSum() { return this.totalSum; }




  
  public void setTotalSum(BigDecimal totalSum) { this.totalSum = totalSum; }





  
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    } 
    AggregateSumResult aggregateSumResult = (AggregateSumResult)o;
    // BigDecimal equality includes scale, so a totalSum of 5 and one of 5.00 make the results
    // unequal.
    return (Objects.equals(this.sumAggregation, aggregateSumResult.sumAggregation) && 
      Objects.equals(this.totalSum, aggregateSumResult.totalSum));
  }

  
  public int hashCode() { return Objects.hash(new Object[] { this.sumAggregation, this.totalSum }); }




  
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class AggregateSumResult {\n");
    sb.append("    sumAggregation: ").append(toIndentedString(this.sumAggregation)).append("\n");
    sb.append("    totalSum: ").append(toIndentedString(this.totalSum)).append("\n");
    sb.append("}");
    return sb.toString();
  }
}
