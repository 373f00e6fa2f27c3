// Stand-in for the PAX POSLink init response: the vendor SDK is not served; the app reads it only through Gson.
package com.pax.poslinksemiintegration.manage;

import com.pax.poslinkadmin.Response;

public class InitResponse extends Response {
}
