/*
 * Adds an Authorization header when applyToParams runs, holding the stored token after the
 * configured scheme; until a token is set, no header is added.
 */
package com.braberix.api.txnfeed.client.auth;

import com.braberix.api.txnfeed.client.Pair;

import java.util.List;
import java.util.Map;

public class HttpBearerAuth
  implements Authentication
{
  private final String scheme;
  private String bearerToken;
  
  public HttpBearerAuth(String scheme) {
    this.scheme = scheme;
  }

  
  private static String upperCaseBearer(String scheme) {
    return "bearer".equalsIgnoreCase(scheme) ? "Bearer" : scheme;
  }
  
  public void applyToParams(List<Pair> queryParams, Map<String, String> headerParams, Map<String, String> cookieParams) {
    if (this.bearerToken == null) {
      return;
    }
    
    // A scheme of "bearer" in any letter case becomes "Bearer", so scheme "BEARER" with token
    // "abc" gives "Bearer abc"; a null scheme sends the token alone.
    String step = (this.scheme != null) ? (upperCaseBearer(this.scheme) + " ") : "";
    headerParams.put("Authorization", step + this.bearerToken);
  }







  
  public String getBearerToken() { return this.bearerToken; }




  
  public void setBearerToken(String bearerToken) { this.bearerToken = bearerToken; }
}
