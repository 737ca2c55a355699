/*
 * Static helpers for the app: a notification that opens MainActivity2, time and day arithmetic,
 * airport city lookups, an air-ticket auto-login, a version check and an installed-package test.
 * The auto-login uses the id and token stored by AccountSession, and its result goes to
 * AirLoginCallback. All three city methods walk the city list of AppContext's airport city page,
 * and each returns an empty result when that page or its list is null. getTimeSlot builds on
 * parseTimeToMillis.
 */
package unnamed;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.netease.airticket.model.NTFAirportCity;
import com.netease.airticket.service.NTFUserService;
import com.netease.railwayticket.R;
import com.netease.railwayticket.activity.MainActivity2;
import com.netease.railwayticket.context.AppContext;
import com.netease.railwayticket.request.CheckVersionRequest;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class AppHelper {
    /**
     * id does several jobs. It picks the deep link (-1 and -3 add a train163 URI; other ids add
     * none) and is stored as the "entry" extra. It is also the PendingIntent request code and the
     * notification id, so a later call with the same id replaces the shown notification.
     */
    public static void showNotification(Context context,String content,int id,boolean isSound){
        try {
            String pkgName;
            String title;
            pkgName = context.getPackageName();
            // The title is the app's own label, loaded from its ApplicationInfo.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(pkgName, 128);
            title = info.loadLabel(context.getPackageManager()).toString();
            Intent intent = new Intent();
            if(id == -1){
                intent.setClass(context, MainActivity2.class);
                intent.setData(Uri.parse("train163://mainHome/grabsubmit"));
            }else if (id == -3){
                intent.setClass(context, MainActivity2.class);
                intent.setData(Uri.parse("train163://mainMine/nteslogin"));
            }else {
                intent.setClass(context, MainActivity2.class);
            }
            Notification.Builder builder;
            intent.addCategory("android.intent.category.LAUNCHER");
            intent.setFlags(67108864);
            intent.putExtra("entry", id);
            PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent, 268435456);
            long when = System.currentTimeMillis();
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService("notification");

            Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.appicon);
            builder = new Notification.Builder(context)
                    .setContentTitle(title)
                    .setWhen(when)
                    .setAutoCancel(true)
                    .setTicker(content)
                    .setSmallIcon(R.drawable.push_icon).setLargeIcon(bm)
                    .setContentIntent(contentIntent)
                    .setContentText(content);
            // BigTextStyle lets long content expand past the single collapsed line.
            Notification notification = (new Notification.BigTextStyle(builder))
                    .bigText(content).build();
            if(isSound) {
                notification.sound = Uri.parse("android.resource://" + context.getPackageName() + "/2131034114");
            }

            notification.flags |= 32;
            mNotificationManager.notify(id,notification);
        } catch (Exception e) {
            // a notification that cannot be shown is silently skipped
        }
    }

    /**
     * Reads "HH:mm" as time since midnight. The intermediate values are seconds, and the final
     * factor turns them into milliseconds: "08:30" gives (8*3600 + 30*60) * 1000 = 30600000. Parts
     * after a second colon are ignored. Input with no colon throws ArrayIndexOutOfBoundsException,
     * and non-digits throw NumberFormatException.
     */
    public static long parseTimeToMillis(String timeStr) {
        String[] timeParts = timeStr.split(":");
        long hourMillis = Long.parseLong(timeParts[0]) * 3600L;
        long minuteMillis = Long.parseLong(timeParts[1]) * 60L;
        long totalMillis = hourMillis + minuteMillis;
        return totalMillis * 1000L;
    }

    /**
     * Needs AccountSession.init to have run, since the id and token come from its store. On a
     * failed reply, AirLoginCallback clears the stored account.
     */
    public static void autoLogin() {
        NTFUserService.getInstance().loginAirTicket(AccountSession.getInstance().getAccountId(),
                AccountSession.getInstance().getToken(), new AirLoginCallback());
    }

    /**
     * silentMode reaches VersionCheckCallback, where it suppresses the failure toast.
     */
    public static void checkAppVersion(Activity activity, boolean silentMode) {
        new CheckVersionRequest().StartRequest(new VersionCheckCallback(activity, silentMode));
    }

    /**
     * Exact, case-sensitive match on the name. Returns the first match's code, or an empty string
     * when nothing matches or no list is loaded.
     */
    public static String getCityCodeByName(String cityName) {
        String cityCode = "";
        if(AppContext.getInstance().getAirportCityPage() != null && AppContext.getInstance().getAirportCityPage().getCityList() != null) {
            Iterator iterator = AppContext.getInstance().getAirportCityPage().getCityList().iterator();

            while(iterator.hasNext()) {
                NTFAirportCity city = (NTFAirportCity)iterator.next();
                if(cityName.equals(city.getCityName())) {
                    cityCode = city.getCityCode();
                    return cityCode;
                }
            }
        }

        return cityCode;
    }

    /**
     * Returns {name, code}, and both entries stay null when no city matches. In the fallback pass,
     * input "Shanghai Pudong" finds a city named "Shanghai". When several names occur in the
     * input, list order decides which one wins.
     */
    public static String[] resolveCityNameAndCode(String cityNameOrCode) {
        String[] result = new String[2];
        if(AppContext.getInstance().getAirportCityPage() != null && AppContext.getInstance().getAirportCityPage().getCityList() != null) {
            Iterator iterator = AppContext.getInstance().getAirportCityPage().getCityList().iterator();

            NTFAirportCity city;
            while(iterator.hasNext()) {
                city = (NTFAirportCity)iterator.next();
                if(cityNameOrCode.equals(city.getCityName())) {
                    result[0]=city.getCityName();
                    result[1]=city.getCityCode();
                    break;
                }
            }
            // no exact match: fall back to the first city whose name is contained in the input
            if(result[0] == null) {
                iterator = AppContext.getInstance().getAirportCityPage().getCityList().iterator();

                while(iterator.hasNext()) {
                    city = (NTFAirportCity)iterator.next();
                    if(cityNameOrCode.contains(city.getCityName())) {

                        result[0]=city.getCityName();
                        result[1]=city.getCityCode();

                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Returns the first city whose code equals cityCode exactly, or null.
     */
    public static NTFAirportCity findCityByCode(String cityCode) {
        NTFAirportCity code = null;
        if (AppContext.getInstance().getAirportCityPage() != null &&
                AppContext.getInstance().getAirportCityPage().getCityList() != null) {
            Iterator iterator = AppContext.getInstance().getAirportCityPage().getCityList().iterator();

            while (iterator.hasNext()) {
                NTFAirportCity city = (NTFAirportCity) iterator.next();
                if (cityCode.equals(city.getCityCode())) {
                    code = city;
                    return code;
                }
            }
        }

        return code;
    }

    /**
     * Scans every installed package for the Alipay package name, ignoring case. A null
     * PackageManager gives false.
     */
    public static boolean isAlipayInstalled(Context context) {
        boolean ret = false;
        PackageManager pManager = context.getPackageManager();
        if(pManager != null) {
            List packageInfoList = pManager.getInstalledPackages(0);

            for(int i = 0; i < packageInfoList.size(); ++i) {
                PackageInfo packageInfo = (PackageInfo)packageInfoList.get(i);
                if(packageInfo.packageName.equalsIgnoreCase("com.eg.android.AlipayGphone")) {
                    ret = true;
                    break;
                }
            }
        }

        return ret;
    }

    /**
     * Truncates both dates to midnight in the default time zone, then divides the difference by
     * the milliseconds in a day. Rounding keeps a 23- or 25-hour day across a daylight-saving
     * change at 1. The result is positive when date2 is later: 23:00 on one day to 01:00 the next
     * gives 1, and swapping the arguments gives -1.
     */
    public static int daysBetween(Date date1, Date date2) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        cal2.set(Calendar.HOUR_OF_DAY, 0);
        cal2.set(Calendar.MINUTE, 0);
        cal2.set(Calendar.SECOND, 0);
        cal2.set(Calendar.MILLISECOND, 0);
        long diff = cal2.getTimeInMillis() - cal.getTimeInMillis();
        return (int) Math.round(diff / 86400000.0);
    }

    /**
     * Buckets by minute of day as the flight filter offers them: 06:00-11:59 is 1, 12:00-13:59 is 2,
     * 14:00-17:59 is 3, anything else (18:00 to 05:59) is 4. "08:30" is 510 minutes, so slot 1.
     */
    public static int getTimeSlot(String timeStr) {
        // Minutes of the day; an input such as "25:00" gives 1500 and falls to slot 4.
        int result = (int)(parseTimeToMillis(timeStr) / 60000L);
        return result >= 360 && result < 720?1:(720 <= result && result < 840?2:(840 <= result && result < 1080?3:4));
    }


}
