/*
 * Holds one APK download's state as a public-field message: a progress value, the apk name, a
 * force-update flag and an isMain flag.
 */
package com.dranero.newegou.mould.homepage.event;

public class DownLoadApkEvent {

    public int progressVal;
    public String apkname;
    public int force_update;
    public boolean isMain;

    public DownLoadApkEvent(int progressVal, String apkname, int force_update, boolean isMain) {
        this.progressVal = progressVal;
        this.apkname = apkname;
        this.force_update = force_update;
        this.isMain = isMain;
    }
}
