// Stand-in for the PAX POSLink batch close response: the vendor SDK is not served; the app reads it only through Gson.
package com.pax.poslinksemiintegration.batch;

import com.pax.poslinkadmin.Response;

public class BatchCloseResponse extends Response {
}
