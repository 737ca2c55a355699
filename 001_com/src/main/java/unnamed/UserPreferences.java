/*
 * Persists user data in shared preferences through the helper base class. Recent stations and
 * login history are stored as JSON lists under fixed keys with size caps, and the logged-in user's
 * info as one JSON object. Each method calls ensurePrefs before touching storage, and getInstance2
 * hands out a lazily created single instance.
 */
package unnamed;

import android.content.SharedPreferences;

import com.netease.huoche.publicservice.UrsUserInfo;
import com.netease.railwayticket.model.StationInfo;

import java.util.ArrayList;
import java.util.List;

public class UserPreferences extends PrefsHelper {

    private static UserPreferences instance2;

    public static UserPreferences getInstance2() {

        if (instance2 == null) {
            instance2 = new UserPreferences();
        }
        return instance2;
    }

    // 最近搜索的站点
    public ArrayList<StationInfo> getSavedStations() {

        // Returns an empty list, never null, when nothing is stored or parsing yields null. If any
        // saved station lacks a code or a name, the whole list is discarded rather than just that
        // entry.
        ensurePrefs();

        String objectString = getString("fustations");

        ArrayList<StationInfo> stations = null;

        if (CommonUtils.isNotEmpty(objectString)) {
            stations = (ArrayList<StationInfo>) JsonMapper
                    .getInstance().fromJsonList(objectString,
                            ArrayList.class, StationInfo.class);

            if (stations != null) {
                for (StationInfo info : stations) {
                    if (info.getSt_code() == null
                            || info.getSt_name() == null) {
                        return new ArrayList<StationInfo>();
                    }
                }
            }

        }
        if (stations == null)
            stations = new ArrayList<StationInfo>();

        return stations;
    }

    public void saveStations(List<StationInfo> list) {

        ensurePrefs();

        String objectString = "";
        List<StationInfo> subStations;

        // Only the first five stations are kept. A null list leaves an empty string, so nothing is
        // written and the earlier list stays.
        if (list != null) {
            if (list.size() > 5)
                subStations = list.subList(0, 5);
            else
                subStations = list;
            objectString = JsonMapper
                    .getInstance().toJson(subStations);
        }

        if (!CommonUtils.isEmpty(objectString))
            putString("fustations", objectString);
    }


    // 历史登录用户
    public ArrayList<String> getLoginHistory() {

        ensurePrefs();

        String objectString = getString("NTES_LOGIN_HISTORY");

        ArrayList<String> loginIds = null;

        // Unlike the station list, this returns null when nothing is stored, so callers must check
        // for it.
        if (CommonUtils.isNotEmpty(objectString)) {
            loginIds = JsonMapper
                    .getInstance().fromJson(objectString,
                            ArrayList.class);
        }
        return loginIds;
    }

    public void saveLoginHistory(List<String> list) {

        ensurePrefs();

        String objectString = "";
        List<String> subStations;

        // Only the first ten ids are kept; a null list writes nothing and leaves the stored
        // history in place.
        if (list != null) {
            if (list.size() > 10)
                subStations = list.subList(0, 10);
            else
                subStations = list;
            objectString = JsonMapper
                    .getInstance().toJson(subStations);
        }

        if (!CommonUtils.isEmpty(objectString))
            putString("NTES_LOGIN_HISTORY", objectString);
    }

    // 存储登录用户
    public void saveUserInfo(UrsUserInfo user) {
        ensurePrefs();
        // Skips the write if ensurePrefs left no preferences.
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        if (user == null) {
            // Putting null for a key removes it, so a later getUserInfo returns null.
            editor.putString("urs_user_info", null);
        } else {
            String json = JsonMapper
                    .getInstance().toJson(user);
            editor.putString("urs_user_info", json);
        }
        // apply writes to disk in the background, so the change is visible in memory at once but
        // may not yet be on disk.
        editor.apply();  //利用apply代替commit
    }

    public UrsUserInfo getUserInfo() {
        ensurePrefs();
        if (prefs == null) {
            return null;
        } else {
            // Null when nothing is stored or the key was cleared by saving a null user.
            String info = prefs.getString("urs_user_info", null);
            if (info != null) {
                return (UrsUserInfo)(JsonMapper
                        .getInstance().fromJson(info, UrsUserInfo.class));
            } else {
                return null;
            }

        }
    }

}
