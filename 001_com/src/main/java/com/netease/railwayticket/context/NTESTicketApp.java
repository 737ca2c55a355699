/*
 * Application object that initializes shared services only in the main process and keeps
 * process-wide configuration in static fields. At startup, versioned asset files named
 * prefix_N.ext are copied into the files directory unless a newer stored copy exists. Each one is
 * then parsed by its prefix into prompt, banner, region, holiday or station data. refreshConfig
 * asks the server which config files exist and schedules refreshRunnable 60 seconds later;
 * downloadConfigFile fetches missing versions under the same naming scheme. onCreate also starts
 * the plugin framework and bundle manager and sets up two messaging SDKs.
 */
package com.netease.railwayticket.context;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.common.util.CommonUtil;
import com.common.util.FileManager;
import unnamed.NetworkHelper;
import com.netease.airticket.model.NTFAirportCityPage;
import com.netease.airticket.model.NTFContact;
import com.netease.airticket.model.NTFRegionMap;
import com.netease.airticket.model.NTFRegionMap.NTFProvince;
import com.netease.airticket.service.NTFOrderTicketService;
import com.netease.huoche.publicservice.HuoCheAppService;
import com.netease.mobilebench.MobileBench;
import com.netease.plugin.BundleContextFactory;
import com.netease.railwayticket.model.AppConfig;
import com.netease.railwayticket.model.StationInfo;
import com.netease.railwayticket.request.CheckConfigRequest;
import com.netease.railwayticket.request.CheckConfigRequest.FileItem;
import com.netease.railwayticket.request.DataRequest;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.elteria.apkplug.framework.FrameworkFactory;
import org.elteria.apkplug.framework.FrameworkInstance;
import org.elteria.apkplug.service.BundleManagerService;

import unnamed.AppLogger;
import unnamed.JsonMapper;
import unnamed.Analytics;
import unnamed.AccountSession;

public class NTESTicketApp extends Application {
    /**
     * Set in initServices; it stays null before then and in secondary processes.
     */
    public static Context appContext = null;
    public static String bannerConfig = null;
    private static HuoCheAppService huoCheService = null;
    public static NTESTicketApp instance = null;
    public static boolean configLoaded = false;
    public static List<NTFProvince> regionProvinces = null;
    public static Map<String, Object> promptConfig = null;
    /** 假期与可售天数（holiday, ticket_day_range, grab_day_range），来自 holiday_N.json */
    public static Map<String, Object> metaConfig = null;
    /**
     * Holds the raw station maps flagged hot="1". The list is cleared and refilled in place, so
     * anyone holding this list sees each update.
     */
    public static List<HashMap<String, String>> hotCities = new ArrayList<HashMap<String, String>>();
    public static int preSellDays = 0;
    /** 配置检查成功后记下的文件列表；为空时定时重试检查 */
    public static String cachedConfig = null;
    public static int pendingCount = 0;
    public static int splashDelayMs = 4000;
    /**
     * A no-argument Handler binds to the Looper of the thread that first initializes this class.
     */
    private static Handler handler = new Handler();
    /**
     * Files directory with a trailing separator. It is empty until initServices runs, so paths
     * built earlier are relative.
     */
    public static String filesPath = "";
    FrameworkInstance framework;
    /**
     * Selects the stored files that findLocalVersion and deleteOldVersions examine.
     */
    private final FilenameFilter fileFilter = new DataFileFilter(this);
    private RequestQueue requestQueue = null;
    private IWXAPI weChatApi;
    private im.yixin.sdk.api.d yixinApi;
    BundleContext systemBundleContext;
    /**
     * Posted 60 seconds after each refreshConfig. refreshConfig removes any pending post first, so
     * repeated calls do not stack delayed runs.
     */
    private Runnable refreshRunnable = new StartupTask(this);

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    public void onCreate() {
        super.onCreate();
        String processName = getCurrentProcessName(getApplicationContext());
        // Application.onCreate runs in every process of the app. This check limits setup to the
        // process named after the package; a null process name skips it.
        if (getPackageName().equals(processName)) {
            instance = this;
            initServices();
            startFramework();
            initBundleManager();
        }
    }

    /**
     * Matches the current pid against the running processes and returns null when none matches.
     */
    private String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo appProcess : ((ActivityManager) context.getSystemService("activity")).getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * Returns null before onCreate, and also in processes that skipped setup.
     */
    public static NTESTicketApp getInstance() {
        return instance;
    }

    private void initServices() {
        MobileBench.getInstance().init(this, NetworkHelper.getInstance().getImei(this));
        MobileBench.getInstance().addForbiddenHost("kyfw.12306.cn");
        MobileBench.getInstance().addForbiddenHost("mobile.12306.cn");
        appContext = getApplicationContext();
        filesPath = appContext.getFilesDir().getAbsolutePath() + File.separator;
        AppContext.getInstance().setContext(appContext);
        AppSession.getInstance().setContext(appContext);
        // Must follow the filesPath assignment, because copying and parsing the assets build their
        // paths from it.
        loadBundledAssets();
        refreshConfig();
        String airStationVersion = Analytics.getInstance().getConfig("airstationversion");
        String strAirCity = Analytics.getInstance().getConfig("airstation");
        if (!TextUtils.isEmpty(strAirCity)) {
            NTFAirportCityPage cityPage = JsonMapper.getInstance().fromJson(strAirCity, NTFAirportCityPage.class);
            if (cityPage != null) {
                AppContext.getInstance().setAirportCityPage(cityPage);
                // Sorts the cached city list in place before the server query below, so the cached
                // data is ordered even if the query fails.
                Collections.sort(AppContext.getInstance().getAirportCityPage().getCityList(), new PyCodeComparator());
            }
        }
        // Passes the stored version string, which may be null or empty, and leaves the reply to
        // CityInfoCallback.
        NTFOrderTicketService.getInstance().queryAirportCity(airStationVersion, new CityInfoCallback(this));
        String jsonPassengers = Analytics.getInstance().getConfig("HISTORY_AIRPASSENGER");
        if (!TextUtils.isEmpty(jsonPassengers)) {
            ArrayList<NTFContact> list = (ArrayList) JsonMapper.getInstance().fromJson(jsonPassengers, ArrayList.class, NTFContact.class);
            if (list != null) {
                AppContext.getInstance().saveHistoryPassengers(list);
            }
        }
        try {
            // A SecurityException from the account init is caught, so the remaining steps (the
            // messaging SDKs) still run.
            AccountSession.getInstance().init(this, "huoche_client", AppConfig.VERSION);
        } catch (SecurityException e) {
        }
        initWeChat();
        initYixin();
    }

    /** 统计后台下发的预售天数 */
    public int loadPreSellDays(String value) {
        // Only returns the parsed value; preSellDays is not updated here.
        return CommonUtil.parseIntSafe(value);
    }

    public void clearHandlerCallbacks() {
        // A null token removes every pending callback and message on the shared handler, including
        // a queued refreshRunnable.
        handler.removeCallbacksAndMessages(null);
    }

    private void initWeChat() {
        this.weChatApi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID", true);
        this.weChatApi.registerApp("WECHAT_APP_ID");
    }

    private void initYixin() {
        this.yixinApi = im.yixin.sdk.api.i.a(this, "YIXIN_APP_ID");
        AppLogger.log(this, this.yixinApi.a() + "");
    }

    public void refreshConfig() {
        handler.removeCallbacks(this.refreshRunnable);
        // The order is cancel, request now, then reschedule, which leaves exactly one delayed run
        // from this path.
        requestConfig();
        scheduleConfigRefresh();
    }

    void scheduleConfigRefresh() {
        handler.postDelayed(this.refreshRunnable, 60000);
    }

    void requestConfig() {
        new CheckConfigRequest().StartRequest(new CheckConfigCallback(this));
    }

    void downloadConfigFile(FileItem fileItem) {
        // Versioned local name, e.g. "prompt.json" with version 3 becomes "prompt_3.json"
        StringBuffer filenameBuf = new StringBuffer(fileItem.getFilename());
        // The version is inserted before the first dot, so "a.b.json" with version 2 becomes
        // "a_2.b.json". A name with no dot gives index -1, and insert throws.
        filenameBuf.insert(filenameBuf.indexOf("."), "_" + fileItem.getVersion());
        String filename = filenameBuf.toString();
        // Names whose canonical path is not directly inside the files directory are dropped, for
        // example ones with separators or "..".
        if (!isDirectChildOfFilesDir(filename)) {
            return;
        }
        // Downloads only when no stored file with the same prefix has an equal or higher version
        // (false makes equal versions match). Names ending in .sqlite are never downloaded here.
        if (CommonUtil.isEmpty(findLocalVersion(filename, false)) && !filename.endsWith(".sqlite")) {
            // Every stored file whose name starts with the prefix is deleted before the request is
            // sent.
            deleteOldVersions(filename);
            new DataRequest("http://config.example/huoche/apiq/conf/" + filename).StartRequest(new DataDownloadCallback(this, filename));
        }
    }

    /**
     * Compares canonical paths: "x_1.json" resolves to a child of the base and passes, while
     * "../x_1.json" resolves to a parent and fails.
     */
    private boolean isDirectChildOfFilesDir(String filename) {
        try {
            File base = new File(filesPath).getCanonicalFile();
            File target = new File(base, filename).getCanonicalFile();
            return base.equals(target.getParentFile());
        } catch (IOException e) {
            return false;
        }
    }

    void loadConfigFile(String filename) {
        String content;
        // Dispatches on patterns of the form prefix_digits.json; .sqlite, .js and .dsl names match
        // none of them and are ignored.
        if (filename.matches("^prompt_[\\d]+\\.json$")) {
            byte[] data = FileManager.readFileBytes(filesPath + filename);
            try {
                content = new String(data);
                promptConfig = JsonMapper.getInstance().fromJson(content, Map.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (filename.matches("^banner_[\\d]+\\.json$")) {
            // The banner file is kept as a raw string, not parsed.
            bannerConfig = new String(FileManager.readFileBytes(filesPath + filename));
        } else if (filename.matches("^region_[\\d]+\\.json$")) {
            byte[] data = FileManager.readFileBytes(filesPath + filename);
            try {
                // A null anywhere in the result chain, or a parse error, is swallowed and leaves
                // the previous regionProvinces in place.
                regionProvinces = JsonMapper.getInstance().fromJson(new String(data), NTFRegionMap.class).getResult().getAr();
            } catch (Exception e2) {
            }
        } else if (filename.matches("^holiday_[\\d]+\\.json$")) {
            content = new String(FileManager.readFileBytes(filesPath + filename));
            try {
                HashMap params = JsonMapper.getInstance().fromJson(content, HashMap.class);
                AppContext.getInstance().setParams(params);
                // The same map object is handed to AppContext and kept in metaConfig.
                metaConfig = params;
            } catch (Exception e3) {
            }
        } else if (filename.matches("^station_[\\d]+\\.json$")) {
            // 车站表：[{name, telecode, pinyin, shortname, initial[, hot]}]，按拼音排序
            content = new String(FileManager.readFileBytes(filesPath + filename));
            try {
                ArrayList<HashMap<String, String>> items = JsonMapper.getInstance().fromJson(content, ArrayList.class, HashMap.class);
                // Parsing goes into temporary lists first; if any item fails, the exception skips
                // the swap below and the previous stations and hot cities stay.
                ArrayList<StationInfo> parsedStations = new ArrayList<StationInfo>();
                ArrayList<HashMap<String, String>> parsedHot = new ArrayList<HashMap<String, String>>();
                for (HashMap<String, String> item : items) {
                    StationInfo station = new StationInfo();
                    station.setSt_name(item.get("name"));
                    station.setSt_code(item.get("telecode"));
                    station.setSt_py_full(item.get("pinyin"));
                    station.setSt_py_s2(item.get("shortname"));
                    station.setCap(item.get("initial"));
                    parsedStations.add(station);
                    if ("1".equals(item.get("hot"))) parsedHot.add(item);
                }
                // AppSession's list is refilled in place rather than replaced, so references held
                // elsewhere see the new stations.
                ArrayList<StationInfo> stations = AppSession.getInstance().getStations();
                stations.clear();
                stations.addAll(parsedStations);
                hotCities.clear();
                hotCities.addAll(parsedHot);
            } catch (Exception e4) {
                e4.printStackTrace();
            }
        }
    }

    private void loadBundledAssets() {
        String[] fileList;
        try {
            fileList = getAssets().list("");
            for (String filename : fileList) {
                // Only versioned names of the form prefix_digits.ext with these four extensions
                // are handled; other assets are skipped.
                if (filename.matches(".+_\\d+\\.json") || filename.matches(".+_\\d+\\.sqlite") || filename.matches(".+_\\d+\\.js") || filename.matches(".+_\\d+\\.dsl")) {
                    boolean isDbType = filename.endsWith(".sqlite");
                    String fullPath = filesPath + filename;
                    // For .json, .js and .dsl only a strictly newer stored file wins. For .sqlite
                    // an equal version also wins, so an existing database is not overwritten.
                    // Example: asset station_5.json with stored station_7.json keeps and loads
                    // station_7.json.
                    String version = findLocalVersion(filename, !isDbType);
                    if (CommonUtil.isEmpty(version)) {
                        deleteOldVersions(filename);
                        byte[] data = FileManager.readAssetBytes(filename);
                        if (data != null) {
                            FileManager.writeBytes(data, fullPath);
                        }
                    } else {
                        // From here on, filename names the stored newer file, not the asset.
                        filename = version;
                    }
                    // fullPath still holds the asset name, so this extension test is unaffected by
                    // the swap above; dbPath gets whichever .sqlite name was chosen.
                    if (fullPath.endsWith(".sqlite")) {
                        AppConfig.dbPath = filesPath + filename;
                    }
                    loadConfigFile(filename);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Returns the stored file with the same prefix and a newer version
    // (or the same version when ignoreNumber is false), otherwise null.
    private String findLocalVersion(String assetFilename, boolean ignoreNumber) {
        File[] files = new File(getApplicationContext().getFilesDir().getAbsolutePath()).listFiles(this.fileFilter);
        String name = null;
        for (File file : files) {
            name = file.getName();
            // The version is the text after the first underscore, up to its first dot. Example:
            // "station_5.json" against stored "station_7.json" gives equal prefixes "station" and
            // 5 < 7, so "station_7.json" is returned.
            String[] items1 = assetFilename.toString().split("_");
            String[] numbers1 = items1[1].split(Pattern.quote("."));
            String[] items2 = name.split("_");
            String[] numbers2 = items2[1].split(Pattern.quote("."));
            if (items1[0].equals(items2[0])) {
                // Returns the first match in listFiles order, which is unspecified, so with
                // several newer files any one of them may come back.
                if (CommonUtil.parseIntSafe(numbers1[0]) < CommonUtil.parseIntSafe(numbers2[0]) || (CommonUtil.parseIntSafe(numbers1[0]) == Integer.parseInt(numbers2[0]) && !ignoreNumber)) {
                    return name;
                }
            }
        }
        return null;
    }

    private void deleteOldVersions(String filename) {
        File dir = new File(getApplicationContext().getFilesDir().getAbsolutePath());
        // The prefix is the text before the first underscore, and deletion matches it with
        // startsWith; the result of delete is not checked.
        String prefix = filename.split("_")[0];
        for (File file : dir.listFiles(this.fileFilter)) {
            if (file.getName().startsWith(prefix)) {
                file.delete();
            }
        }
    }

    public RequestQueue getVolleyQueue() {
        // The queue is created on first use and reused afterwards.
        if (this.requestQueue == null) {
            this.requestQueue = Volley.newRequestQueue(this);
        }
        return this.requestQueue;
    }

    private void startFramework() {
        FrameworkFactory.getInstance().start(getApplicationContext(), new FrameworkStartListener(this));
        // The system bundle context is read right after start and published through
        // BundleContextFactory.
        BundleContext systemBundleContext = FrameworkFactory.getInstance().getFramework().getSystemBundleContext();
        BundleContextFactory.getInstance().setBundleContext(systemBundleContext);
    }

    /**
     * Must run after startFramework, as in onCreate, because it reads the same framework instance.
     */
    private void initBundleManager() {
        this.framework = FrameworkFactory.getInstance().getFramework();
        this.systemBundleContext = this.framework.getSystemBundleContext();
        // Looks up BundleManagerService in the system bundle and initializes it with this
        // application and an EmptyEventListener.
        ServiceReference reference = this.systemBundleContext.getServiceReference(BundleManagerService.class.getName());
        ((BundleManagerService) this.systemBundleContext.getService(reference)).init(this, new EmptyEventListener(this));
    }

    public static void setHuoCheService(HuoCheAppService service) {
        // Stored in a static field, shared by the whole process.
        huoCheService = service;
    }
}
