// Stand-in for the PAX NeptuneLite device layer (DAL): the vendor SDK is not served; it does no device work.
package com.pax.dal;

import com.pax.dal.entity.EPedType;
import com.pax.dal.entity.EPiccType;

public interface IDAL {
    IPed getPed(EPedType type);
    ISys getSys();
    IDeviceInfo getDeviceInfo();
    IMag getMag();
    IIcc getIcc();
    IPicc getPicc(EPiccType type);
    IPrinter getPrinter();
    ICommManager getCommManager();
    IPhoneManager getPhoneManager();
}
