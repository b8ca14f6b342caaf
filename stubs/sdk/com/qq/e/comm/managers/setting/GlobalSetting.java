// Stand-in for the Tencent GDT (广点通) ad SDK (not served by any registry): the global settings, kept in static fields. The
// personalised state (0 on, 1 off) can be read back with getPersonalizedState.
package com.qq.e.comm.managers.setting;

import java.util.Map;

public class GlobalSetting {

    private static Map<String, Boolean> agreeReadPrivacyInfo;
    private static int channel;
    private static boolean enableMediationTool;
    private static int personalizedState;

    public static void setAgreeReadPrivacyInfo(Map<String, Boolean> info) {
        agreeReadPrivacyInfo = info;
    }

    public static void setChannel(int channel) {
        GlobalSetting.channel = channel;
    }

    public static void setEnableMediationTool(boolean enable) {
        enableMediationTool = enable;
    }

    public static void setPersonalizedState(int state) {
        personalizedState = state;
    }

    public static int getPersonalizedState() {
        return personalizedState;
    }
}
