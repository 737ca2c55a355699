/*
 * Eager singleton that connects the host to the plugin framework's BundleContext. setBundleContext
 * stores the context and registers host implementations of the public services under their
 * interface names, keeping most instances in fields. The getters return the field if set and
 * otherwise fetch the service by interface name through PluginUtils and cache it. That lets them
 * work before registration and for services the host does not register, such as
 * HuocheExportService and GrabTaskService. clearHuochePluginServices resets those two caches so
 * the next call looks them up again.
 */
package com.netease.plugin;

import com.netease.huoche.publicservice.AirCalendarService;
import com.netease.huoche.publicservice.AppInfoService;
import com.netease.huoche.publicservice.ContactService;
import com.netease.huoche.publicservice.EventWatcherService;
import com.netease.huoche.publicservice.GrabTaskService;
import com.netease.huoche.publicservice.HuocheExportService;
import com.netease.huoche.publicservice.LocationService;
import com.netease.huoche.publicservice.NTESLoginService;
import com.netease.huoche.publicservice.NotificationService;
import com.netease.huoche.publicservice.QRTrainService;
import com.netease.huoche.publicservice.ShareService;
import com.netease.plugin.publicserviceimpl.AirCalendarServiceImpl;
import com.netease.plugin.publicserviceimpl.AppInfoServiceImpl;
import com.netease.plugin.publicserviceimpl.ContactServiceImpl;
import com.netease.plugin.publicserviceimpl.EventWatcherServiceImpl;
import com.netease.plugin.publicserviceimpl.LocationServiceImpl;
import com.netease.plugin.publicserviceimpl.NTESLoginServiceImpl;
import com.netease.plugin.publicserviceimpl.NotificationServiceImpl;
import com.netease.plugin.publicserviceimpl.QRTrainServiceImpl;
import com.netease.plugin.publicserviceimpl.ShareServiceImpl;
import com.netease.plugin.publicserviceimpl.UIBusServiceImpl;
import com.netease.plugin.utils.PluginUtils;
import com.netease.tech.uibus.UIBusService;

import org.osgi.framework.BundleContext;

public class BundleContextFactory {

    /** 用于插件调用宿主,宿主操作UI的service */
    private UIBusServiceImpl mUibusService;
    private NTESLoginService mNTESLoginService;
    private HuocheExportService mHuochePluginService;
    private QRTrainService mQRTrainService;
    private GrabTaskService mGrabTaskService;

    private AirCalendarServiceImpl mAirCalendarServiceImpl;
    private LocationServiceImpl mLocationServiceImpl;
    private AppInfoServiceImpl mAppInfoServiceImpl;
    private EventWatcherServiceImpl mEventWatcherServiceImpl;
    private NotificationServiceImpl mNotificationServiceImpl;
    
    private BundleContext mBundleContext;

    /**
     * Must run before getBundleContext returns a usable context; calling it twice creates and
     * registers a second set of implementations. Each registration passes null properties.
     */
    public void setBundleContext(BundleContext bc){
        this.mBundleContext = bc;
        mQRTrainService = new QRTrainServiceImpl();
        mBundleContext.registerService(QRTrainService.class.getName(), mQRTrainService, null);

        mNTESLoginService = new NTESLoginServiceImpl();
        mBundleContext.registerService(NTESLoginService.class.getName(), mNTESLoginService, null);

        // The UI bus implementation is built with the framework's APK context, so the context must
        // be stored before this line.
        mUibusService = new UIBusServiceImpl(mBundleContext.getAPKContext());
        mBundleContext.registerService(UIBusService.class.getName(), mUibusService, null);

        // Share and contact services are registered but not kept, so no getter here returns them.
        ShareServiceImpl shareService = new ShareServiceImpl();
        mBundleContext.registerService(ShareService.class.getName(), shareService, null);

        mLocationServiceImpl = new LocationServiceImpl();
        mBundleContext.registerService(LocationService.class.getName(), mLocationServiceImpl, null);

        mAirCalendarServiceImpl = new AirCalendarServiceImpl();
        mBundleContext.registerService(AirCalendarService.class.getName(), mAirCalendarServiceImpl, null);

        mNotificationServiceImpl = new NotificationServiceImpl();
        mBundleContext.registerService(NotificationService.class.getName(), mNotificationServiceImpl, null);

        mAppInfoServiceImpl = new AppInfoServiceImpl();
        mBundleContext.registerService(AppInfoService.class.getName(), mAppInfoServiceImpl, null);

        mEventWatcherServiceImpl = new EventWatcherServiceImpl();
        mBundleContext.registerService(EventWatcherService.class.getName(), mEventWatcherServiceImpl, null);

        mBundleContext.registerService(ContactService.class.getName(), new ContactServiceImpl(), null);
    }
    public BundleContext getBundleContext(){
    	return mBundleContext;
    }

    private BundleContextFactory(){}

    /**
     * Created at class load, so getInstance never returns null.
     */
    private static BundleContextFactory instance = new BundleContextFactory();

    public static BundleContextFactory getInstance() {
        return instance;
    }

    /**
     * 清除缓存的huoche插件服务
     */
    public void clearHuochePluginServices() {
        // Only these two are cleared because they come from lookup, not from setBundleContext; the
        // next getter call queries PluginUtils again.
        mHuochePluginService = null;
        mGrabTaskService = null;
    }

    public HuocheExportService getHuocheExportService() {
        if (mHuochePluginService == null) {
            // If the lookup returns null, the cache stays null and each later call repeats the
            // lookup.
            mHuochePluginService = (HuocheExportService) PluginUtils.getService(HuocheExportService.class.getName());
        }
        return mHuochePluginService;
    }
    
    public UIBusServiceImpl getUIBusService(){
        if (mUibusService == null) {
            // The lookup result is cast to the implementation class, not the interface, so a
            // UIBusService registered by another implementation would fail the cast.
            mUibusService = (UIBusServiceImpl) PluginUtils.getService(UIBusService.class.getName());
        }
        return mUibusService;
    }

    public NTESLoginService getNTESLoginService(){
        if (mNTESLoginService == null) {
            mNTESLoginService = (NTESLoginService) PluginUtils.getService(NTESLoginService.class.getName());
        }
        return mNTESLoginService;
    }
    public GrabTaskService getGrabTaskService(){
        if (mGrabTaskService == null) {
            mGrabTaskService = (GrabTaskService) PluginUtils.getService(GrabTaskService.class.getName());
        }
        return mGrabTaskService;
    }

    public AirCalendarServiceImpl getAirCalendarService(){
        if (mAirCalendarServiceImpl == null) {
            // Same implementation-class cast as the UI bus getter; the instance registered in
            // setBundleContext satisfies it.
            mAirCalendarServiceImpl = (AirCalendarServiceImpl) PluginUtils.getService(AirCalendarService.class.getName());
        }
        return mAirCalendarServiceImpl;
    }

    public NotificationServiceImpl getNotificationService(){
        if (mNotificationServiceImpl == null) {
            mNotificationServiceImpl = (NotificationServiceImpl) PluginUtils.getService(NotificationService.class.getName());
        }
        return mNotificationServiceImpl;
    }

}
