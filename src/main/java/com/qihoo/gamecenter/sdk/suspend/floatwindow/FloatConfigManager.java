package com.qihoo.gamecenter.sdk.suspend.floatwindow;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.stat.EventTracker;
import com.qihoo.gamecenter.sdk.common.util.DebugLog;
import com.qihoo.gamecenter.sdk.login.plugin.register.SessionInfo;
import com.qihoo.gamecenter.sdk.suspend.base.request.check.ResponseChecker;
import com.qihoo.gamecenter.sdk.suspend.config.PluginBean;
import com.qihoo.gamecenter.sdk.suspend.config.SuspendConfig;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon.FloatIconController;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon.FloatMenu;
import com.qihoo.gamecenter.sdk.suspend.model.FloatModel;
import com.qihoo.gamecenter.sdk.suspend.model.entity.MenuItemEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatConfigManager {
    private static FloatConfigManager instance = null;

    private FloatInfoRequest.FloatInfoResponse serverConfig = null;

    private FloatIconController floatIcon;
    private Context context;

    FloatModel floatModel = null;

    // accepts a response with code 0 and a non-empty result
    ResponseChecker responseChecker = new ResponseChecker() {
        @Override
        public boolean check(String result, String message, int code) {
            return code == 0 && !TextUtils.isEmpty(result);
        }
    };

    private FloatConfigManager() {}

    public boolean isFloatEnabled() {
        return ((serverConfig == null) || (serverConfig.showFloat > 0));
    }

    public static FloatConfigManager getInstance() {
        if (instance == null) {
            instance = new FloatConfigManager();
        }
        return instance;
    }

    public List getMenuItems(String packageName) {
        List list = buildServerItems(packageName);
        if (list == null) {
            List tempList = new ArrayList();//若后台没有数据，则返回空list
            return tempList;
        }
        return list;
    }

    public void showFloatMenu(int code, PluginBean pbean, Context context) {

        if (null != floatIcon && 1 == code && pbean != null && !TextUtils.isEmpty(pbean.getPkgname())) {

            if (!SuspendConfig.getInstance().isNeedShowUi()) {
                DebugLog.debug("FloatInitConf", "in localMenuItem need show ui is false!");
                return;
            }

            List<FloatMenu.MenuItem> list = new ArrayList<FloatMenu.MenuItem>();

            List list2 = getMenuItems(pbean.getPkgname());

            List list3 = new ArrayList();
            Iterator iterator = list2.iterator();
            while (iterator.hasNext()) {
                MenuItemEntity menuitem = (MenuItemEntity) iterator.next();
                if (hasUserSession()) {
                    if ("float_live".equalsIgnoreCase(menuitem.getKey())
                            || "float_wallet".equalsIgnoreCase(menuitem.getKey())) {
                        continue;
                    }
                } else {
                    if ("float_speedup".equalsIgnoreCase(menuitem.getKey())
                            || "float_personal".equalsIgnoreCase(menuitem.getKey())
                            || "float_live".equalsIgnoreCase(menuitem.getKey())
                            || "float_wallet".equalsIgnoreCase(menuitem.getKey()))
                        continue;
                }

                // skip items whose url points to the excluded hosts
                if (menuitem.getUrl() != null && menuitem.getUrl().contains("portal-a.example")
                        || menuitem.getUrl() != null && menuitem.getUrl().contains("portal-b.example")) {
                    continue;
                }

                DebugLog.debug("FloatMenu", "entity name:" + menuitem.getKey());
                list3.add(menuitem);

            }

            DebugLog.debug("FloatMenu", "entity size:" + list3.size());

            int size = list3.size();
            for (int i = 0; i < size; i++) {
                MenuItemEntity menuitem = (MenuItemEntity) list3
                        .get(i);
                menuitem.setPkgName(pbean.getPkgname());

                if ("float_setting".equals(menuitem.getKey())) {
                    continue;
                }
                FloatMenu.MenuItem menuItem = new FloatMenu.MenuItem();
                menuItem.key = menuitem.getMenuKey();
                menuItem.iconUrl = menuitem.getIconUrl();
                menuItem.icon = menuitem.getIcon();
                menuItem.entity = menuitem;

                menuItem.text = menuitem.getText();
                DebugLog.debug("FloatInitConf", "menuItem.key:" + menuItem.key + "------------menuItem.text=" + menuItem.text);
                menuItem.type = menuitem.getType();
                list.add(menuItem);
                EventTracker.onEvent("360FloatSdk_show_" + menuitem.getKey(), menuitem.getStatId(), this.context);
            }
            SuspendConfig.getInstance().setMenuItems(list2);
            if (floatIcon != null) {
                floatIcon.showMenu(list, pbean, serverConfig);
            }
        } else {
            DebugLog.debug("FloatInitConf", "Server result code:" + code);
        }

    }

    public void loadFloatConfig(Context context, PluginBean pbean) {
        if (pbean != null) {
            DebugLog.debug("FloatInitConf", "[loadFloatConf] pbean.getPkgname() = " + pbean.getPkgname());
        }
        boolean isShow = isFloatEnabled();
        if (isShow) {
            DebugLog.debug("FloatInitConf", "[loadFloatConf] isShow:true");
            showFloatMenu(1, pbean, context);
        } else {
            DebugLog.debug("FloatInitConf", "[loadFloatConf] isShow:false");
        }
    }

    public void init(Context context, PluginBean pbean,
            FloatIconController icon) {
        if ((context != null) && (pbean != null) && !TextUtils.isEmpty(pbean.getPkgname()) && (icon != null)) {
            this.floatIcon = icon;
            this.context = context;
            loadFloatConfig(context, pbean);
        }
    }

    public void setServerConfig(FloatInfoRequest.FloatInfoResponse serverConfig) {
        this.serverConfig = serverConfig;
    }

    public static int showCode = 1;

    // 根据配置的接口返回对应的配置

    public List buildServerItems(String pkgname) {

        if (serverConfig != null) {
            DebugLog.debug("FloatInitConf", "getServerConfigEntity");

            List<MenuItemEntity> items = new ArrayList<MenuItemEntity>();
            List<FloatInfoRequest.FloatGate> gates = serverConfig.gates;
            if (gates != null) {
                for (FloatInfoRequest.FloatGate gate : gates) {
                    if (gate != null && gate.isAvailable()) {
                        MenuItemEntity item = new MenuItemEntity();
                        item.setActivityName("com.qihoo.gamecenter.sdk.activity.ContainerActivity");
                        item.setKey(gate.key);
                        item.setUrl(gate.target);
                        item.setText(gate.typeCn);
                        item.setPkgName(pkgname);
                        item.setGamePackage(pkgname);
                        int type = gate.getFloatType();
                        item.setType(type);
                        item.setIconUrl(gate.iconUrl);

                        JSONObject jsonObj = new JSONObject();
                        try {
                            jsonObj.put("function_code", gate.getFloatCode());
                            jsonObj.put("url", gate.target);

                            item.setExtra(jsonObj.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        items.add(item);
                        if (items.size() >= 5) {
                            break;
                        }
                    }

                }
                return items;
            }
        }

        return null;

    }

    boolean hasUserSession() {
        String accountType = SessionInfo.getAccountType();
        String accessToken = SessionInfo.getAccessToken();
        String qid = SessionInfo.getQid();

        if (TextUtils.isEmpty(accountType) || TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(qid)) {
            return false;
        }
        return true;
    }

}
