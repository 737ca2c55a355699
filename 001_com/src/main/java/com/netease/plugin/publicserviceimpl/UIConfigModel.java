package com.netease.plugin.publicserviceimpl;

import java.util.List;
import java.util.Map;

/**
 * The UI bus route table (files/uiconfig.data, the asset uibusconfig.json, the server's
 * uibusconfig.json): each route maps a scheme and its hosts to the plugin that opens them; a host's
 * value, when it starts with http, is the page to open where no router takes the link.
 */
public class UIConfigModel {
    public int ver;
    public List<UIRouterModel> routers;

    public static class UIRouterModel {
        public String scheme;
        public Map<String, String> hosts;
        public String pluginId;
    }
}
