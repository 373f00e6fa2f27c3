/*
 * Defines seven firmware upgrade result codes, 0 through 6, where 0 means success and every other
 * code names a failure.
 */
package com.pos.printerlib;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Any constant added below must also be listed in this IntDef, or lint will flag it as an
 * argument.
 */
@Retention(RetentionPolicy.SOURCE)
@IntDef({UpgradeStatus.success,
        UpgradeStatus.emptyFile,
        UpgradeStatus.abnormalVersion,
        UpgradeStatus.abnormalFirmware,
        UpgradeStatus.abnormalBytes,
        UpgradeStatus.needRestart,
        UpgradeStatus.abnormalUSBConn,
})
public @interface UpgradeStatus {
    //升级成功
    int success = 0;
    //固件文件为空
    int emptyFile = 1;
    //固件版本校验异常
    int abnormalVersion = 2;
    //打印机固件异常
    int abnormalFirmware = 3;
    //打印机状态中存在不一致bytes
    int abnormalBytes = 4;
    //升级失败，需要重启打印机
    int needRestart = 5;
    //打印机USB重连异常
    int abnormalUSBConn = 6;
}
