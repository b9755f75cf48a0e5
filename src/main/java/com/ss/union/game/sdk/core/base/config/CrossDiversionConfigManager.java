/*
 * Holds the cross-diversion section of a config JSON in a process-wide singleton and builds fresh
 * entity and result objects from it on demand. parse must run first; until then the getters return
 * unparsed new objects.
 */
package com.ss.union.game.sdk.core.base.config;

import com.ss.union.game.sdk.core.base.diversionV2.DiversionConfigEntity;
import com.ss.union.game.sdk.core.base.diversionV2.LGCrossDiversionV2ResultInfo;

import com.ss.union.game.sdk.common.util.log.LogUtil;

import org.json.JSONObject;

public class CrossDiversionConfigManager {

    private final static String TAG = "CrossDiversionConfigManager";

    private CrossDiversionConfigManager() {
    }

    private JSONObject crossDiversionJsonObject;

    /**
     * Holder-class idiom: the instance is created on the first call, and JVM class initialization
     * makes that happen exactly once.
     */
    public static CrossDiversionConfigManager getInstance() {
        return Holder.instance;
    }

    /**
     * Builds a new entity on every call and never returns null; a parse error is logged, and the
     * entity is returned as far as it got.
     */
    public DiversionConfigEntity getDiversionConfig() {
        DiversionConfigEntity diversionConfigEntity = new DiversionConfigEntity();
        if (crossDiversionJsonObject != null) {
            try {
                diversionConfigEntity.parse(crossDiversionJsonObject);
            } catch (Exception e) {
                LogUtil.log(TAG, "CrossDiversionConfigManager.getDiversionConfig error = " + e);
            }
        } else {
            LogUtil.log(TAG, "crossDiversionJsonObject is null，please invoke CrossDiversionConfigManager.parse()");
        }
        return diversionConfigEntity;
    }

    public LGCrossDiversionV2ResultInfo getInfo() {
        DiversionConfigEntity config = getDiversionConfig();
        LGCrossDiversionV2ResultInfo info = new LGCrossDiversionV2ResultInfo();
        if (config != null) {
            info.parse(config.config);
        }
        return info;
    }


    public void parse(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                // optJSONObject yields null when the key is absent or its value is not an object,
                // which clears any earlier value.
                crossDiversionJsonObject = jsonObject.optJSONObject("cross_diversion_config");
                LogUtil.log(TAG, "parse crossDiversionJsonObject:" + crossDiversionJsonObject);
            } catch (Exception e) {
                LogUtil.log(TAG, "CrossDiversionConfigManager.parse error = " + e);
            }
        } else {
            LogUtil.log(TAG, "CrossDiversionConfigManager.parse jsonObject is null");
        }
    }

    private static class Holder {
        static CrossDiversionConfigManager instance = new CrossDiversionConfigManager();
    }
}
