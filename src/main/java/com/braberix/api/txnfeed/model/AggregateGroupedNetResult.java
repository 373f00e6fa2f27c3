/*
 * Holds net results split into groups: a string naming the net aggregation, a string naming the
 * grouping, and a list of NetGroupedResults with one entry per group. Gson maps these to
 * netAggregation, groupBy and results. The list starts empty, so addResultsItem can be called on a
 * fresh instance. equals, hashCode and toString all cover the same three fields.
 */
package com.braberix.api.txnfeed.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;

public class AggregateGroupedNetResult {
  public static final String SERIALIZED_NAME_NET_AGGREGATION = "netAggregation";
  
  @SerializedName("netAggregation")
  private String netAggregation;
  
  public static final String SERIALIZED_NAME_GROUP_BY = "groupBy";
  
  @SerializedName("groupBy")
  private String groupBy;
  
  public static final String SERIALIZED_NAME_RESULTS = "results";
  
  /**
   * Starts empty. results(...) and setResults swap in the caller's list itself, so later changes
   * through either reference show in both; setting null here makes addResultsItem throw
   * NullPointerException.
   */
  @SerializedName("results")
  private List<NetGroupedResults> results = new ArrayList();





  
  private static String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
  
  public AggregateGroupedNetResult netAggregation(String netAggregation) {
    this.netAggregation = netAggregation;
    return this;
  }




  
  public String getNetAggregation() { return this.netAggregation; }




  
  public void setNetAggregation(String netAggregation) { this.netAggregation = netAggregation; }

  
  public AggregateGroupedNetResult groupBy(String groupBy) {
    this.groupBy = groupBy;
    return this;
  }




  
  public String getGroupBy() { return this.groupBy; }




  
  public void setGroupBy(String groupBy) { this.groupBy = groupBy; }

  
  public AggregateGroupedNetResult results(List<NetGroupedResults> results) {
    this.results = results;
    return this;
  }

  
  /**
   * Adds to the current list in place. If the caller supplied an unmodifiable list, the add
   * throws.
   */
  public AggregateGroupedNetResult addResultsItem(NetGroupedResults resultsItem) {
    this.results.add(resultsItem);
    return this;
  }




  
  public List<NetGroupedResults> getResults() { return this.results; }




  
  public void setResults(List<NetGroupedResults> results) { this.results = results; }





  
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    } 
    AggregateGroupedNetResult aggregateGroupedNetResult = (AggregateGroupedNetResult)o;
    // Lists match only when they hold equal groups in the same order.
    return (Objects.equals(this.netAggregation, aggregateGroupedNetResult.netAggregation) && 
      Objects.equals(this.groupBy, aggregateGroupedNetResult.groupBy) && 
      Objects.equals(this.results, aggregateGroupedNetResult.results));
  }

  
  public int hashCode() { return Objects.hash(new Object[] { this.netAggregation, this.groupBy, this.results }); }




  
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class AggregateGroupedNetResult {\n");
    sb.append("    netAggregation: ").append(toIndentedString(this.netAggregation)).append("\n");
    sb.append("    groupBy: ").append(toIndentedString(this.groupBy)).append("\n");
    sb.append("    results: ").append(toIndentedString(this.results)).append("\n");
    sb.append("}");
    return sb.toString();
  }
}
