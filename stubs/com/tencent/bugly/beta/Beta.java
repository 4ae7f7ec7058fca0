// Stand-in for the com.tencent.bugly upgrade SDK: no upgrade is ever on offer.
package com.tencent.bugly.beta;

public class Beta {

    public static Object getUpgradeInfo() {
        return null;
    }

    public static void checkUpgrade(boolean isManual, boolean isSilence) {
    }
}
