// Stand-in for the printer library's port listener: the vendor SDK is not served; called when a USB permission request is answered.
package com.pos.printerlib.helper;

public interface IPrinterPortListener {
    void onChanged();
}
