/*
 * Holds display options for a chart: a Locale, a title, text to show when there is no data, an
 * aspect ratio and a tick limit. Gson maps them to the keys in the SERIALIZED_NAME constants. Each
 * option can be set through a chainable method that returns this or through a plain setter, and an
 * option left unset stays null. equals, hashCode and toString each list all five fields, so adding
 * an option means updating all three.
 */
package com.braberix.api.txnfeed.model;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;
import java.util.Objects;

import java.math.BigDecimal;

public class ChartOpts {
  public static final String SERIALIZED_NAME_LOCALE = "locale";
  
  @SerializedName("locale")
  private Locale locale;
  
  public static final String SERIALIZED_NAME_TITLE = "title";
  
  @SerializedName("title")
  private String title;
  
  public static final String SERIALIZED_NAME_NO_DATA_TEXT = "noDataText";
  
  @SerializedName("noDataText")
  private String noDataText;
  
  public static final String SERIALIZED_NAME_ASPECT_RATIO = "aspectRatio";
  
  @SerializedName("aspectRatio")
  private BigDecimal aspectRatio;
  
  public static final String SERIALIZED_NAME_MAX_TICKS_LIMIT = "maxTicksLimit";
  
  @SerializedName("maxTicksLimit")
  private BigDecimal maxTicksLimit;
  
  private static String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
  
  public ChartOpts locale(Locale locale) {
    this.locale = locale;
    return this;
  }




  
  public Locale getLocale() { return this.locale; }




  
  public void setLocale(Locale locale) { this.locale = locale; }

  
  public ChartOpts title(String title) {
    this.title = title;
    return this;
  }




  
  public String getTitle() { return this.title; }




  
  public void setTitle(String title) { this.title = title; }

  
  public ChartOpts noDataText(String noDataText) {
    this.noDataText = noDataText;
    return this;
  }




  
  public String getNoDataText() { return this.noDataText; }




  
  public void setNoDataText(String noDataText) { this.noDataText = noDataText; }

  
  public ChartOpts aspectRatio(BigDecimal aspectRatio) {
    this.aspectRatio = aspectRatio;
    return this;
  }




  
  public BigDecimal getAspectRatio() { return this.aspectRatio; }




  
  public void setAspectRatio(BigDecimal aspectRatio) { this.aspectRatio = aspectRatio; }

  
  public ChartOpts maxTicksLimit(BigDecimal maxTicksLimit) {
    this.maxTicksLimit = maxTicksLimit;
    return this;
  }




  
  public BigDecimal getMaxTicksLimit() { return this.maxTicksLimit; }




  
  public void setMaxTicksLimit(BigDecimal maxTicksLimit) { this.maxTicksLimit = maxTicksLimit; }





  
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Matches only the exact class, so a subclass instance is never equal, even when every option
    // matches.
    if (o == null || getClass() != o.getClass()) {
      return false;
    } 
    ChartOpts chartOpts = (ChartOpts)o;
    return (Objects.equals(this.locale, chartOpts.locale) && 
      Objects.equals(this.title, chartOpts.title) && 
      Objects.equals(this.noDataText, chartOpts.noDataText) && 
      Objects.equals(this.aspectRatio, chartOpts.aspectRatio) && 
      Objects.equals(this.maxTicksLimit, chartOpts.maxTicksLimit));
  }

  
  public int hashCode() { return Objects.hash(new Object[] { this.locale, this.title, this.noDataText, this.aspectRatio, this.maxTicksLimit }); }




  
  /**
   * Each option goes through toIndentedString, so an unset option prints as "null" and a
   * multi-line locale is indented under its label.
   */
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ChartOpts {\n");
    sb.append("    locale: ").append(toIndentedString(this.locale)).append("\n");
    sb.append("    title: ").append(toIndentedString(this.title)).append("\n");
    sb.append("    noDataText: ").append(toIndentedString(this.noDataText)).append("\n");
    sb.append("    aspectRatio: ").append(toIndentedString(this.aspectRatio)).append("\n");
    sb.append("    maxTicksLimit: ").append(toIndentedString(this.maxTicksLimit)).append("\n");
    sb.append("}");
    return sb.toString();
  }
}
