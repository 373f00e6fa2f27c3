/*
 * Contract for producing a Request; withConfig returns a RequestBuilder, so configuration can be
 * chained before build.
 */
package app.request;

import config.RequestConfig;
import request.Request;

public interface RequestBuilder {

    Request build();

    RequestBuilder withConfig(RequestConfig config);
}
