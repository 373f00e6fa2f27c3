// Stand-in for the PAX POSLink batch close request: the vendor SDK is not served; the app sends it with no values.
package com.pax.poslinksemiintegration.batch;

public class BatchCloseRequest {
}
