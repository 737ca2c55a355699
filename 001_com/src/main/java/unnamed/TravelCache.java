/*
 * Keeps small JSON-encoded caches in the key-value storage inherited from Analytics: recent
 * airport cities, account login history, and per-account order counts under the feiji and huoche
 * keys. Every method calls ensureLoaded first except saveHuocheOrderCount, then reads with
 * getString, decodes with JsonMapper and writes back with putString. The feiji counts are keyed by
 * the account id of AppContext's login. The huoche counts are keyed by the account string from the
 * huoche export service. Both readers return 0 when their key is absent. The single instance is
 * created on the first getInstance call.
 */
package unnamed;

import android.text.TextUtils;

import com.common.util.CommonUtil;
import com.netease.airticket.model.NTFAirportCity;
import com.netease.airticket.model.NTFLogin;
import com.netease.plugin.BundleContextFactory;
import com.netease.railwayticket.context.AppContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class TravelCache extends Analytics {
    private static TravelCache instance;

    public static TravelCache getInstance(){
        if(instance == null)instance=new TravelCache();
        return instance;
    }

    /**
     * Never returns null. A missing or empty stored value, a null decode result or any city with
     * an empty name all produce an empty list.
     */
    public ArrayList<NTFAirportCity> getAirportCities(){
          this.ensureLoaded();
            String offpage = this.getString("airfustations");
            ArrayList cities;
            JsonMapper mapper;
            if(CommonUtil.isNotEmpty(offpage)) {
                mapper = JsonMapper.getInstance();
                cities = (ArrayList)mapper.fromJson(offpage, ArrayList.class, NTFAirportCity.class);
                if(cities == null) {
                    cities = new ArrayList();
                    return cities;
                }

                Iterator iterator = cities.iterator();

                // a cached city without a name discards the whole list
                NTFAirportCity city;
                do {
                    if(!iterator.hasNext()) {
                        return cities;
                    }

                    city = (NTFAirportCity)iterator.next();
                } while(!CommonUtil.isEmpty(city.getCityName()));

                cities = new ArrayList();
                return cities;
            } else {
                cities = new ArrayList();
                return cities;
            }

    }

    /**
     * Stores at most the first 6 cities, so a list of 9 keeps elements 0 to 5. A null list
     * produces an empty json string, which is not written, so the previous value stays.
     */
    public void saveAirportCities(List<NTFAirportCity> airfuCities){
         this.ensureLoaded();
            String json;
            List airfuCities1;
            if(airfuCities != null) {
                if(airfuCities.size() > 6) {
                    airfuCities1 = airfuCities.subList(0, 6);
                } else {
                    airfuCities1=airfuCities;
                }
                JsonMapper mapper1 = JsonMapper.getInstance();
                json = mapper1.toJson(airfuCities1);
            } else {
                json = "";
            }

            if(!CommonUtil.isEmpty(json)) {
                this.putString("airfustations", json);
            }

    }

    public ArrayList<String> getLoginHistory(){
        this.ensureLoaded();
        String data = this.getString("NTES_LOGIN_HISTORY");
        // Unlike getAirportCities, this returns null when nothing is stored.
        return !CommonUtil.isEmpty(data)?(ArrayList)JsonMapper.getInstance().fromJson(data,ArrayList.class):null;
    }

    /**
     * Same shape as saveAirportCities, with a cap of 10 accounts; a null list again leaves the
     * stored value untouched.
     */
    public void saveLoginHistory(List<String> accounts){
         this.ensureLoaded();
            String json;
            List accounts1;
            if(accounts != null) {
                if(accounts.size() > 10) {
                    accounts1 = accounts.subList(0, 10);
                } else {
                    accounts1 = accounts;
                }
                JsonMapper mapper1 = JsonMapper.getInstance();
                json = mapper1.toJson(accounts1);
            } else {
                json = "";
            }

            if(!CommonUtil.isEmpty(json)) {
                this.putString("NTES_LOGIN_HISTORY", json);
            }

    }

    public int getFeijiOrderCount(){
        this.ensureLoaded();
        NTFLogin login = AppContext.getInstance().getLogin();
        int orderCount = 0;
            HashMap ret1;
            // Gives 0 when nobody is logged in or the login has no account id. It also gives 0
            // when the stored map is absent or lacks that account's entry.
            if(login != null && !TextUtils.isEmpty(login.getAccountId())) {
                String e = this.getString("feiji_order_count");
                JsonMapper mapper = JsonMapper.getInstance();
                ret1 = (HashMap)mapper.fromJson(e, HashMap.class);
                if(ret1 == null) {
                    orderCount = 0;
                } else {
                    Integer count = (Integer)ret1.get(login.getAccountId());
                    orderCount = count == null?0:count.intValue();
                }
            }

            return orderCount;

    }

    public int getHuocheOrderCount(){
         this.ensureLoaded();
            String e = null;

            // A failure in the export service is logged and treated like a missing account, so the
            // count is 0.
            try {
                e = BundleContextFactory.getInstance().getHuocheExportService().get12306Account();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            int orderCount = 0;
            if(TextUtils.isEmpty(e)) {
                orderCount = 0;
            } else {
                String e1 = this.getString("huoche_order_count");
                JsonMapper mapper = JsonMapper.getInstance();
                HashMap ret = (HashMap)mapper.fromJson(e1, HashMap.class);
                if(ret == null) {
                    orderCount = 0;
                } else {
                    Integer count = (Integer)ret.get(e);
                    orderCount = count == null?0:count.intValue();
                }
            }

            return orderCount;

    }

    /**
     * Reads, changes and writes back the whole map. Other accounts' counts are kept and only this
     * account's entry is replaced. Without a logged-in account id nothing is written.
     */
    public void saveFeijiOrderCount(int count){
        this.ensureLoaded();
        NTFLogin login = AppContext.getInstance().getLogin();
        if(login != null && !TextUtils.isEmpty(login.getAccountId())) {
                String json = this.getString("feiji_order_count");
                JsonMapper mapper = JsonMapper.getInstance();
                HashMap map = (HashMap)mapper.fromJson(json, HashMap.class);
                if(map == null) {
                      map = new HashMap();
                }
                map.put(login.getAccountId(), Integer.valueOf(count));
                this.putString("feiji_order_count", JsonMapper.getInstance().toJson(map));
        }
    }

    /**
     * Same read, change and write as saveFeijiOrderCount, keyed by the export service's account
     * string. A lookup failure or an empty account skips the write.
     */
    public void saveHuocheOrderCount(int count){
         String e = null;

            try {
                e = BundleContextFactory.getInstance().getHuocheExportService().get12306Account();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if(!TextUtils.isEmpty(e)) {
                String json = this.getString("huoche_order_count");
                JsonMapper mapper = JsonMapper.getInstance();
                HashMap map = (HashMap)mapper.fromJson(json, HashMap.class);
                if(map == null) {
                    map = new HashMap();
                }

                map.put(e, Integer.valueOf(count));
                this.putString("huoche_order_count", JsonMapper.getInstance().toJson(map));
            }

    }
}
