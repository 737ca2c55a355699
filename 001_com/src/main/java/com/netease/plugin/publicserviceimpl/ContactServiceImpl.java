/*
 * Opens the air contact picker through the plugin framework's StartActivityService, targeting an
 * activity inside the railwayticket package. The callback is passed to AirSelectContactActivity
 * before launch, and the intent carries the phone contacts as an extra. When the service lookup
 * yields null, nothing is stored or started and the callback is never called.
 */
package com.netease.plugin.publicserviceimpl;

import android.content.Intent;

import com.netease.airticket.activity.AirSelectContactActivity;
import com.netease.huoche.publicservice.ContactService;
import com.netease.huoche.publicservice.SelectContactCallBack;
import com.netease.plugin.utils.PluginUtils;
import com.netease.railwayticket.context.AppContext;

import org.elteria.apkplug.service.StartActivityService;

public class ContactServiceImpl implements ContactService {
    private final String PACKAGE_NAME = "com.netease.railwayticket";

    @Override
    public void startToSelectContact(SelectContactCallBack callBack) {
        StartActivityService service = (StartActivityService)PluginUtils.getService(StartActivityService.class.getName());
        if(service != null) {
            AirSelectContactActivity.setCallBack(callBack);
            Intent intent = new Intent();
            intent.setClassName(PACKAGE_NAME, AirSelectContactActivity.class.getName());
            // The picker lists what it is handed: the phone book.
            intent.putExtra("contactList", AirSelectContactActivity.loadPhoneContacts(AppContext.getInstance().getContext().getContentResolver()));
            service.StartActivity(PACKAGE_NAME, intent);
        }
    }
}
