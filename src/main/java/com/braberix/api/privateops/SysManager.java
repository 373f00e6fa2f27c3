/*
 * Static entry points for device and system control: version and model strings, status and
 * navigation bars, screen power, brightness and screen saver, SIM and APN settings, volume keys,
 * battery, reboot and hardware capability checks. Each call creates fresh handler objects or
 * fetches the device abstraction layer anew, so the class keeps no state of its own. Methods that
 * reach the layer through InstancesManager.getDal pass their exceptions to the caller. Those that
 * go through NeptuneLiteUser catch exceptions, print the stack trace, and then do nothing or
 * return a default.
 */
package com.braberix.api.privateops;

import android.content.Context;
import android.os.Build;

import com.braberix.api.applicationprovider.ApplicationProvider;
import com.braberix.api.paymentsdk.InstancesManager;
import com.braberix.api.paymentsdk.cardreader.CardReaderCapabilities;
import com.braberix.api.paymentsdk.cardreader.CardReaderCapabilitiesImpl;
import com.braberix.api.paymentsdk.device.BatteryInfoProvider;
import com.braberix.api.paymentsdk.device.ScreenActivationHandler;
import com.braberix.api.paymentsdk.device.ScreenBrightnessHandler;
import com.braberix.api.paymentsdk.device.ScreenSaverHandler;
import com.braberix.api.paymentsdk.devicebars.navigationbar.NavigationBarHandlerImpl;
import com.braberix.api.paymentsdk.devicebars.statusbar.StatusBarHandlerImpl;
import com.braberix.api.paymentsdk.utils.AppInfoUtil;
import com.pax.dal.IDeviceInfo;
import com.pax.neptunelite.api.NeptuneLiteUser;

public class SysManager {

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSdkVersion() {
        // Returns a fixed literal, not a value read from the device.
        return "7.1014.0";
    }

    public static String getFirmwareVersion() {
        // Build.DISPLAY is the platform's user-visible build ID string.
        return Build.DISPLAY;
    }

    public static void showStatusBar() {
        new StatusBarHandlerImpl().showStatusBar();
    }

    public static void hideStatusBar() {
        new StatusBarHandlerImpl().hideStatusBar();
    }

    public static void showNavigationBar() {
        new NavigationBarHandlerImpl().showNavigationBar();
    }

    public static void hideNavigationBar() {
        new NavigationBarHandlerImpl().hideNavigationBar();
    }

    public static void turnOnScreen() {
        
        new ScreenActivationHandler().turnOn();
    }

    public static void turnOffScreen() {
        
        new ScreenActivationHandler().turnOff();
    }

    /**
     * The brightness value is passed on unchanged, with no range check in this method.
     */
    public static void setBrightness(int brightness) {
        new ScreenBrightnessHandler().setScreenBrightness(brightness);
    }

    public static void setAutomaticBrightnessStatus(boolean automaticBrightnessStatus) {
        new ScreenBrightnessHandler().setAutomaticBrightnessStatus(automaticBrightnessStatus);
    }

    /**
     * Failures from the DAL propagate to the caller as Exception.
     */
    public static String[] getSIMInfo() throws Exception {
        
        return InstancesManager.getDal().getPhoneManager().getSIMInfo();
    }

    public static boolean isDualSIM() throws Exception {
        return InstancesManager.getDal().getPhoneManager().isDualSim();
    }

    /**
     * simSlotId is passed straight through; which slot numbers are valid is left to the phone
     * manager.
     */
    public static String[] getSIMInfoWithSlotId(int simSlotId) throws Exception {
        return InstancesManager.getDal().getPhoneManager().getSIMInfoWithSlotId(simSlotId);
    }

    /**
     * True only when switchAPN returns 1. Any other return value gives false, while exceptions
     * propagate.
     */
    public static boolean setApn(String apn, String username, String password, String name) throws Exception {
        return InstancesManager.getDal().getCommManager()
                .switchAPN(apn, username, password, name, 3) == 1;
    }

    /**
     * Failures are caught and only printed, so the caller cannot tell whether the keys actually
     * changed.
     */
    public static void disableVolumeKeys() {
        try {
            NeptuneLiteUser.getInstance().getDal(ApplicationProvider.getApplicationContext()).getSys()
                            .enableVolumeKey(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void enableVolumeKeys() {
        try {
            NeptuneLiteUser.getInstance().getDal(ApplicationProvider.getApplicationContext()).getSys()
                        .enableVolumeKey(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null application context makes this a silent no-op. Otherwise the screen saver is driven
     * through the system interface of the NeptuneLiteUser DAL, and failures are only printed.
     */
    public static void turnOnScreenSaver(){
        Context ctx = ApplicationProvider.getApplicationContext();
        if (ctx == null) {
            return;
        }
        try {
            ScreenSaverHandler uiUtil = new ScreenSaverHandler(
                    NeptuneLiteUser.getInstance().getDal(ctx).getSys());
            uiUtil.turnOnScreenSaver();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same null-context guard and error handling as turnOnScreenSaver.
     */
    public static void turnOffScreenSaver(){
        Context ctx = ApplicationProvider.getApplicationContext();
        if (ctx == null) {
            return;
        }
        try {
            ScreenSaverHandler uiUtil = new ScreenSaverHandler(
                    NeptuneLiteUser.getInstance().getDal(ctx).getSys());
            uiUtil.turnOffScreenSaver();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Model and serial come from AppInfoUtil, unlike getModel, which reads Build.MODEL.
     */
    public static String getPaxModel() {
        return AppInfoUtil.getModel();
    }

    public static String getPaxSerialNumber() {
        return AppInfoUtil.getSerialNumber();
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Errors from the DAL propagate to the caller.
     */
    public static void reboot() throws Exception {
        InstancesManager.getDal().getSys().reboot();
    }

    public static boolean hasBattery() {
        return new BatteryInfoProvider().deviceHasBattery();
    }

    public static int getBatteryPercentageLevel() {
        return new BatteryInfoProvider().getBatteryLevel();
    }

    /**
     * Returns null when device info cannot be read. The has...Module checks below turn that null
     * into false.
     */
    public static CardReaderCapabilities getCardReaderCapabilities() {
        IDeviceInfo deviceInfo = getDeviceInfo();
        if (deviceInfo == null)
            return null;

        return new CardReaderCapabilitiesImpl(deviceInfo, new BatteryInfoProvider());
    }

    /**
     * Builds a new capabilities object on each call, so every check reads device info again.
     */
    public static boolean hasWifiModule() {
        CardReaderCapabilities cardReaderCapabilities = getCardReaderCapabilities();
        
        if (cardReaderCapabilities == null)
            return false;

        return cardReaderCapabilities.hasWifiModule();
    }

    public static boolean hasPrinterModule() {
        CardReaderCapabilities cardReaderCapabilities = getCardReaderCapabilities();
        
        if (cardReaderCapabilities == null)
            return false;

        return cardReaderCapabilities.hasPrinterModule();
    }

    public static boolean hasPhysicalKeyboardModule() {
        CardReaderCapabilities cardReaderCapabilities = getCardReaderCapabilities();
        
        if (cardReaderCapabilities == null)
            return false;

        return cardReaderCapabilities.hasPhysicalKeyboardModule();
    }
    
    /**
     * Switches kiosk mode on through the shared InstancesManager.userInteractionsButtons;
     * unblockUiBars switches it off.
     */
    public static void blockUiBars() {
        InstancesManager.userInteractionsButtons.enableKioskMode();
    }

    public static void unblockUiBars() {
        InstancesManager.userInteractionsButtons.disableKioskMode();
    }

    /**
     * Any exception while getting the DAL or its device info is printed and turned into null,
     * which callers treat as no capability.
     */
    private static IDeviceInfo getDeviceInfo() {
        Context ctx = ApplicationProvider.getApplicationContext();
        try {
            return NeptuneLiteUser.getInstance().getDal(ctx).getDeviceInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
