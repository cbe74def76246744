// Stand-in for the billing SDK (com.my.pay): no payment is made. pay answers unpaid unless a test's
// own call to answerPaidForTest(true) switches it.
package com.my.pay;

import android.content.Context;
import android.content.pm.PackageManager;

import com.zm.common.BaseApplication;

public class PayUtils {
    public static final int ALIPAY = 0;
    public static final int WECHAT = 1;
    private static boolean answerPaid;

    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    public static boolean isWeiXinInstalled() {
        return isInstalled(BaseApplication.Companion.getApp(), "com.tencent.mm");
    }

    public static boolean isAliPayInstalled(Context context) {
        return isInstalled(context, "com.eg.android.AlipayGphone");
    }

    /** Returns whether the goods were paid for. */
    public static boolean pay(Context context, int goodsId, int signGoodsId, int payWay) {
        return answerPaid;
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
