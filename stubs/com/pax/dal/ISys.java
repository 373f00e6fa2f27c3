// Stand-in for the PAX NeptuneLite device layer (DAL): the vendor SDK is not served; it does no device work.
package com.pax.dal;

import com.pax.dal.entity.EBeepMode;
import com.pax.dal.entity.ENavigationKey;

public interface ISys {
    boolean beep(EBeepMode mode, int durationMs);
    void beep(String pattern);
    void reboot();
    void setRebootTime(String time);
    void setRebootTimeEnable(boolean enable);
    void setScreenOffTime(int timeMs);
    void setBrightnessMode(boolean automatic);
    void setScreenBrightness(int brightness);
    void enableScreenSaver(boolean enable);
    void showNavigationBar(boolean show);
    void showStatusBar(boolean show);
    void enableNavigationKey(ENavigationKey key, boolean enable);
    void enablePowerKey(boolean enable);
    void enableStatusBar(boolean enable);
    int updateFirmware(String path);
    int installApp(String path);
}
