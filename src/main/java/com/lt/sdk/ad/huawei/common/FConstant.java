package com.lt.sdk.ad.huawei.common;

/**
 * Keys of the server's ad params that the plug-in reads (short codes of the server's JSON).
 */
public class FConstant {
    /**
     * These values must match the server's JSON keys exactly.
     */
    public static final String DD_IT = "dd_it"; // scInfo 中原生插屏的类型名
    public static final String PM_FS = "pm_fs"; // icInfo 使用2号原生插屏
    public static final String PM_FBTM = "pm_fbtm"; // icInfo 优先弹出2号原生插屏(1)
    public static final String PM_FRT = "pm_frt"; // icInfo 弹出另一种原生插屏概率
    public static final String PM_FITM = "pm_fitm"; // icInfo 达到次数后弹出的类型，0插屏1视频
}
