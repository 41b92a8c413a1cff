/*
 * Asks the package manager, through PMUtils.queryActivities, which activities handle an intent,
 * and checks whether one belongs to the Play Store package com.android.vending. canResolveIntent
 * accepts any handler, while findMarketComponent and isMarketInstalled accept only the store.
 * checkSoftware wraps isMarketInstalled so that a null context or a thrown exception yields false.
 */
package com.soldelio.utilities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.List;

public class SoftWareCheckUtils {

    //检查软件是否有安装
    public static boolean canResolveIntent(Context context, Intent intent) {
        // MATCH_DEFAULT_ONLY considers only filters that support the default category, as
        // startActivity does. A null list counts as no match.
        List<ResolveInfo> resolveInfo = PMUtils.queryActivities(context, intent, PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfo != null && resolveInfo.size() > 0;
    }

    public static ComponentName findMarketComponent(Context context, Intent intent) {
        ComponentName cn = null;

        List<ResolveInfo> resolveInfo = PMUtils.queryActivities(context, intent, 0);
        if(resolveInfo != null) {
            for(ResolveInfo info : resolveInfo) {
                // The first store match wins and ends the loop. cn stays null if nothing matches
                // or if building the name throws.
                if(info.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
                    try{
                        ActivityInfo activity=info.activityInfo;
                        cn=new ComponentName(activity.applicationInfo.packageName,activity.name);
                    }catch (Exception ex){
                        ThrowableExtension.printStackTrace(ex);
                    }
                    break;
                }
            }
        }
        return cn;
    }

    public static boolean isMarketInstalled(Context context) {
        // Uses the market scheme with this app's own package name, so only handlers of store links
        // are found.
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        List<ResolveInfo> resolveInfo = PMUtils.queryActivities(context, intent, 0);
        if(resolveInfo != null) {
            for(ResolveInfo info : resolveInfo) {
                if(info.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The start-up software check: whether the Play Store, which the update and rating paths open,
     * is installed. Any failure of the query counts as not passed.
     */
    public static boolean checkSoftware(Context context) {
        try {
            return context != null && isMarketInstalled(context);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }
    }
}
