/*
 * Holds counts split into groups: a string naming the grouping and a list of CountGroupedResults,
 * which Gson maps to groupBy and results. Unlike the grouped average, net and sum results, it
 * carries no aggregation name. The list starts empty, so addResultsItem works on a fresh instance.
 * equals, hashCode and toString cover both fields.
 */
package com.braberix.api.txnfeed.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;

public class AggregateGroupedCountResult {
  public static final String SERIALIZED_NAME_GROUP_BY = "groupBy";
  
  @SerializedName("groupBy")
  private String groupBy;
  
  public static final String SERIALIZED_NAME_RESULTS = "results";
  
  @SerializedName("results")
  private List<CountGroupedResults> results = new ArrayList();





  
  private static String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
  
  public AggregateGroupedCountResult groupBy(String groupBy) {
    this.groupBy = groupBy;
    return this;
  }




  
  public String getGroupBy() { return this.groupBy; }




  
  public void setGroupBy(String groupBy) { this.groupBy = groupBy; }

  
  public AggregateGroupedCountResult results(List<CountGroupedResults> results) {
    this.results = results;
    return this;
  }

  
  public AggregateGroupedCountResult addResultsItem(CountGroupedResults resultsItem) {
    this.results.add(resultsItem);
    return this;
  }




  
  public List<CountGroupedResults> getResults() { return this.results; }




  
  public void setResults(List<CountGroupedResults> results) { this.results = results; }





  
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    } 
    AggregateGroupedCountResult aggregateGroupedCountResult = (AggregateGroupedCountResult)o;
    // Group order matters, because the lists are compared element by element.
    return (Objects.equals(this.groupBy, aggregateGroupedCountResult.groupBy) && 
      Objects.equals(this.results, aggregateGroupedCountResult.results));
  }

  
  public int hashCode() { return Objects.hash(new Object[] { this.groupBy, this.results }); }




  
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class AggregateGroupedCountResult {\n");
    sb.append("    groupBy: ").append(toIndentedString(this.groupBy)).append("\n");
    // The list prints through its own toString, and toIndentedString indents each embedded newline
    // by four more spaces.
    sb.append("    results: ").append(toIndentedString(this.results)).append("\n");
    sb.append("}");
    return sb.toString();
  }
}
