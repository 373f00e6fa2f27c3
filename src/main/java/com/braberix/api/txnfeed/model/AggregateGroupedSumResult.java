/*
 * Holds summed results split into groups: a string naming the sum aggregation, a string naming the
 * grouping, and a list of SumGroupedResults with one entry per group. Gson maps these to
 * sumAggregation, groupBy and results. The list starts empty, so addResultsItem is usable
 * immediately. equals, hashCode and toString all cover the same three fields.
 */
package com.braberix.api.txnfeed.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;

public class AggregateGroupedSumResult {
  public static final String SERIALIZED_NAME_SUM_AGGREGATION = "sumAggregation";
  
  @SerializedName("sumAggregation")
  private String sumAggregation;
  
  public static final String SERIALIZED_NAME_GROUP_BY = "groupBy";
  
  @SerializedName("groupBy")
  private String groupBy;
  
  public static final String SERIALIZED_NAME_RESULTS = "results";
  
  /**
   * Starts as an empty list. results(...) and setResults store the caller's list by reference, and
   * a null stored here makes addResultsItem throw NullPointerException.
   */
  @SerializedName("results")
  private List<SumGroupedResults> results = new ArrayList();





  
  private static String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
  
  public AggregateGroupedSumResult sumAggregation(String sumAggregation) {
    this.sumAggregation = sumAggregation;
    return this;
  }




  
  public String getSumAggregation() { return this.sumAggregation; }




  
  public void setSumAggregation(String sumAggregation) { this.sumAggregation = sumAggregation; }

  
  public AggregateGroupedSumResult groupBy(String groupBy) {
    this.groupBy = groupBy;
    return this;
  }




  
  public String getGroupBy() { return this.groupBy; }




  
  public void setGroupBy(String groupBy) { this.groupBy = groupBy; }

  
  public AggregateGroupedSumResult results(List<SumGroupedResults> results) {
    this.results = results;
    return this;
  }

  
  /**
   * Mutates whichever list is current, which may be one the caller still holds; an unmodifiable
   * list throws here.
   */
  public AggregateGroupedSumResult addResultsItem(SumGroupedResults resultsItem) {
    this.results.add(resultsItem);
    return this;
  }




  
  public List<SumGroupedResults> getResults() { return this.results; }




  
  public void setResults(List<SumGroupedResults> results) { this.results = results; }





  
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    } 
    AggregateGroupedSumResult aggregateGroupedSumResult = (AggregateGroupedSumResult)o;
    // The results lists are compared in order, so the same groups in a different order are not
    // equal.
    return (Objects.equals(this.sumAggregation, aggregateGroupedSumResult.sumAggregation) && 
      Objects.equals(this.groupBy, aggregateGroupedSumResult.groupBy) && 
      Objects.equals(this.results, aggregateGroupedSumResult.results));
  }

  
  public int hashCode() { return Objects.hash(new Object[] { this.sumAggregation, this.groupBy, this.results }); }




  
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class AggregateGroupedSumResult {\n");
    sb.append("    sumAggregation: ").append(toIndentedString(this.sumAggregation)).append("\n");
    sb.append("    groupBy: ").append(toIndentedString(this.groupBy)).append("\n");
    sb.append("    results: ").append(toIndentedString(this.results)).append("\n");
    sb.append("}");
    return sb.toString();
  }
}
