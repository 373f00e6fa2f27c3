// Stand-in for the PAX NeptuneLite device layer (DAL): the vendor SDK is not served; it does no device work.
package com.pax.dal;

public interface ICommManager {
    /** Sets the mobile data access point; 1 means it was set. */
    int switchAPN(String apn, String username, String password, String name, int authType);
}
