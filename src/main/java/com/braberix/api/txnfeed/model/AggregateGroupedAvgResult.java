/*
 * Holds averaged results split into groups: a string naming the aggregation, a string naming the
 * grouping, and a list of AvgGroupedResults with one entry per group. Gson maps these to
 * avgAggregation, groupBy and results. The list starts empty, so addResultsItem works on a fresh
 * instance. equals, hashCode and toString cover all three fields.
 */
package com.braberix.api.txnfeed.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;

public class AggregateGroupedAvgResult {
  public static final String SERIALIZED_NAME_AVG_AGGREGATION = "avgAggregation";
  
  @SerializedName("avgAggregation")
  private String avgAggregation;
  
  public static final String SERIALIZED_NAME_GROUP_BY = "groupBy";
  
  @SerializedName("groupBy")
  private String groupBy;
  
  public static final String SERIALIZED_NAME_RESULTS = "results";
  
  /**
   * Starts as an empty list. results(...) and setResults replace it with the caller's own list,
   * and setting null there makes a later addResultsItem throw NullPointerException.
   */
  @SerializedName("results")
  private List<AvgGroupedResults> results = new ArrayList();





  
  private static String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
  
  public AggregateGroupedAvgResult avgAggregation(String avgAggregation) {
    this.avgAggregation = avgAggregation;
    return this;
  }




  
  public String getAvgAggregation() { return this.avgAggregation; }




  
  public void setAvgAggregation(String avgAggregation) { this.avgAggregation = avgAggregation; }

  
  public AggregateGroupedAvgResult groupBy(String groupBy) {
    this.groupBy = groupBy;
    return this;
  }




  
  public String getGroupBy() { return this.groupBy; }




  
  public void setGroupBy(String groupBy) { this.groupBy = groupBy; }

  
  public AggregateGroupedAvgResult results(List<AvgGroupedResults> results) {
    this.results = results;
    return this;
  }

  
  /**
   * Appends to whichever list is current. After results(...), that is the caller's list, so the
   * caller sees the new item too, and an unmodifiable list throws here.
   */
  public AggregateGroupedAvgResult addResultsItem(AvgGroupedResults resultsItem) {
    this.results.add(resultsItem);
    return this;
  }




  
  public List<AvgGroupedResults> getResults() { return this.results; }




  
  public void setResults(List<AvgGroupedResults> results) { this.results = results; }





  
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    } 
    AggregateGroupedAvgResult aggregateGroupedAvgResult = (AggregateGroupedAvgResult)o;
    // List equality compares elements in order, so two results holding the same groups in a
    // different order are not equal.
    return (Objects.equals(this.avgAggregation, aggregateGroupedAvgResult.avgAggregation) && 
      Objects.equals(this.groupBy, aggregateGroupedAvgResult.groupBy) && 
      Objects.equals(this.results, aggregateGroupedAvgResult.results));
  }

  
  public int hashCode() { return Objects.hash(new Object[] { this.avgAggregation, this.groupBy, this.results }); }




  
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class AggregateGroupedAvgResult {\n");
    sb.append("    avgAggregation: ").append(toIndentedString(this.avgAggregation)).append("\n");
    sb.append("    groupBy: ").append(toIndentedString(this.groupBy)).append("\n");
    sb.append("    results: ").append(toIndentedString(this.results)).append("\n");
    sb.append("}");
    return sb.toString();
  }
}
