/*
 * Holds the floating-window menu configuration for the process and turns it into the menu shown by
 * the float icon. A caller stores the parsed server response with setServerConfig and then calls
 * init with a context, a plugin bean and an icon controller. init keeps the icon and context and
 * runs loadFloatConfig, which checks isFloatEnabled and then calls showFloatMenu. showFloatMenu
 * builds entities from the server gates through getMenuItems and buildServerItems, filters them by
 * session state and URL, and converts them to FloatMenu items. It logs a show event for each item
 * and hands the list to the icon.
 */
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
    /**
     * Created on the first getInstance call and kept for the life of the process, so the server
     * config set earlier is what later menu builds read.
     */
    private static FloatConfigManager instance = null;

    /**
     * Parsed server response, null until setServerConfig is called; while it is null the float
     * counts as enabled but buildServerItems yields no items.
     */
    private FloatInfoRequest.FloatInfoResponse serverConfig = null;

    /**
     * Set only by init; showFloatMenu builds nothing while this is null.
     */
    private FloatIconController floatIcon;
    /**
     * Context saved by init; showFloatMenu uses it for event tracking instead of the context
     * passed to that method.
     */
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
        // With no server config yet the float is shown by default; otherwise showFloat must be
        // positive, so a reply whose icon object lacks show_float (parsed as -1) hides it.
        return ((serverConfig == null) || (serverConfig.showFloat > 0));
    }

    public static FloatConfigManager getInstance() {
        if (instance == null) {
            instance = new FloatConfigManager();
        }
        return instance;
    }

    /**
     * Never returns null: a missing server config or gate list becomes an empty list.
     */
    public List getMenuItems(String packageName) {
        List list = buildServerItems(packageName);
        if (list == null) {
            return new ArrayList();//若后台没有数据，则返回空list
        }
        return list;
    }

    public void showFloatMenu(int code, PluginBean pbean, Context context) {

        // Only code 1 goes on, and it also needs init to have set the icon and a bean with a
        // package name; any other case just logs the code.
        if (null != floatIcon && 1 == code && pbean != null && !TextUtils.isEmpty(pbean.getPkgname())) {

            if (!SuspendConfig.getInstance().isNeedShowUi()) {
                DebugLog.debug("FloatInitConf", "in localMenuItem need show ui is false!");
                return;
            }

            List<FloatMenu.MenuItem> menuItems = new ArrayList<FloatMenu.MenuItem>();

            List entities = getMenuItems(pbean.getPkgname());

            List shownEntities = new ArrayList();
            Iterator iterator = entities.iterator();
            while (iterator.hasNext()) {
                MenuItemEntity entity = (MenuItemEntity) iterator.next();
                if (hasUserSession()) {
                    // Signed-in users lose only the live and wallet entries.
                    if ("float_live".equalsIgnoreCase(entity.getKey())
                            || "float_wallet".equalsIgnoreCase(entity.getKey())) {
                        continue;
                    }
                } else {
                    // Without a full session the speedup and personal entries are dropped as well;
                    // live and wallet are dropped in both branches, so they never reach the menu.
                    if ("float_speedup".equalsIgnoreCase(entity.getKey())
                            || "float_personal".equalsIgnoreCase(entity.getKey())
                            || "float_live".equalsIgnoreCase(entity.getKey())
                            || "float_wallet".equalsIgnoreCase(entity.getKey()))
                        continue;
                }

                // skip items whose url points to the excluded hosts
                if (entity.getUrl() != null && entity.getUrl().contains("portal-a.example")
                        || entity.getUrl() != null && entity.getUrl().contains("portal-b.example")) {
                    continue;
                }

                DebugLog.debug("FloatMenu", "entity name:" + entity.getKey());
                shownEntities.add(entity);

            }

            DebugLog.debug("FloatMenu", "entity size:" + shownEntities.size());

            int size = shownEntities.size();
            for (int i = 0; i < size; i++) {
                MenuItemEntity entity = (MenuItemEntity) shownEntities
                        .get(i);
                // The package name is stamped on every shown entity, including the setting entry
                // skipped just below.
                entity.setPkgName(pbean.getPkgname());

                // The setting entry stays in the shown list but gets no menu item and no show
                // event.
                if ("float_setting".equals(entity.getKey())) {
                    continue;
                }
                FloatMenu.MenuItem menuItem = new FloatMenu.MenuItem();
                menuItem.key = entity.getMenuKey();
                menuItem.iconUrl = entity.getIconUrl();
                menuItem.icon = entity.getIcon();
                menuItem.entity = entity;

                menuItem.text = entity.getText();
                DebugLog.debug("FloatInitConf", "menuItem.key:" + menuItem.key + "------------menuItem.text=" + menuItem.text);
                menuItem.type = entity.getType();
                menuItems.add(menuItem);
                // One show event per menu item, named by the entity key and sent with the context
                // saved by init.
                EventTracker.onEvent("360FloatSdk_show_" + entity.getKey(), entity.getStatId(), this.context);
            }
            // Stores the full unfiltered entity list, not only the entries that became menu items.
            SuspendConfig.getInstance().setMenuItems(entities);
            if (floatIcon != null) {
                floatIcon.showMenu(menuItems, pbean, serverConfig);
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
            // Always passes code 1, so the menu path in showFloatMenu runs whenever the float is
            // enabled.
            showFloatMenu(1, pbean, context);
        } else {
            DebugLog.debug("FloatInitConf", "[loadFloatConf] isShow:false");
        }
    }

    public void init(Context context, PluginBean pbean,
            FloatIconController icon) {
        // All four arguments must be present; otherwise nothing is stored and no menu is built.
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

        // Returns null when there is no server config or its gate list is null, and an empty list
        // when no gate is available.
        if (serverConfig != null) {
            DebugLog.debug("FloatInitConf", "getServerConfigEntity");

            List<MenuItemEntity> items = new ArrayList<MenuItemEntity>();
            List<FloatInfoRequest.FloatGate> gates = serverConfig.gates;
            if (gates != null) {
                for (FloatInfoRequest.FloatGate gate : gates) {
                    // Gates whose isAvailable is false are skipped and do not count toward the
                    // limit below.
                    if (gate != null && gate.isAvailable()) {
                        MenuItemEntity item = new MenuItemEntity();
                        item.setActivityName("com.qihoo.gamecenter.sdk.activity.ContainerActivity");
                        item.setKey(gate.key);
                        item.setUrl(gate.target);
                        item.setText(gate.typeCn);
                        item.setPkgName(pkgname);
                        item.setGamePackage(pkgname);
                        item.setType(gate.getFloatType());
                        item.setIconUrl(gate.iconUrl);

                        // The extra JSON carries the gate's function code and target; for example
                        // a float_speedup gate yields function_code 2068 with its target as url.
                        JSONObject jsonObj = new JSONObject();
                        try {
                            jsonObj.put("function_code", gate.getFloatCode());
                            jsonObj.put("url", gate.target);

                            item.setExtra(jsonObj.toString());
                        } catch (JSONException e) {
                            // On a JSON error the item is still added, only without extra data.
                            e.printStackTrace();
                        }

                        items.add(item);
                        // At most five items are built; once the fifth is added the loop ends,
                        // even if more gates are available.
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

        // A session counts only when account type, access token and qid are all non-empty.
        if (TextUtils.isEmpty(accountType) || TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(qid)) {
            return false;
        }
        return true;
    }

}
