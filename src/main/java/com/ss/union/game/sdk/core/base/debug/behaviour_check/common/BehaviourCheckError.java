/*
 * Builds error descriptions by walking a three-level rule tree (type, then module, then code) in
 * the JSON snapshot that loadConfig stores. When a code has no entry, the module's "default" entry
 * is used. Built errors are memoized per key. Both the snapshot and the cache are static state
 * behind the class lock, since every static method here is synchronized. The instance helpers turn
 * the type and module into display labels and a coloured call-path line for the UI.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.common;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Describes an error found by the behaviour check at runtime. The rules are loaded by {@link BehaviourCheckConfig}.
 */
public class BehaviourCheckError implements BehaviourCheckResult {
    /**
     * Keys join type, module, code and the caller's detail with no separator; for example "api",
     * "net", "1", "d" gives "apinet1d".
     */
    private static Map<String, BehaviourCheckError> errorCache = new HashMap<>();
    private static JSONObject regularJson;

    /**
     * Type of the check, e.g. behavior, param, api, static or permission.
     */
    public final String type;
    /**
     * Module this error refers to.
     */
    public final String module;
    /**
     * Error code inside the module.
     */
    public final String code;

    /**
     * Solution of this error for the developer.
     */
    public String solution;
    public String detail;
    /**
     * Set only from a code-specific rule; errors built from the "default" entry always have false
     * here.
     */
    public final boolean block;
    public String doc;
    /**
     * True when the module had no entry for this code and the "default" entry supplied guide and
     * doc.
     */
    public final boolean fromDefault;
    /**
     * Set from a code rule's "upload_type"; errors built from the "default" entry always have true
     * here.
     */
    public final boolean upload;
    public Map<String, String> extras = new HashMap<>();

    private BehaviourCheckError(String type, String module, String code, String detail, String solution, boolean block, String doc, boolean fromDefault, boolean upload) {
        this.code = code;
        this.module = module;
        this.type = type;
        this.detail = detail;
        this.solution = solution;
        this.block = block;
        this.doc = doc;
        this.fromDefault = fromDefault;
        this.upload = upload;
    }

    public static synchronized BehaviourCheckError of(
            String type,
            String module,
            String code,
            String detail
    ) {
        // Passes empty overrides, so the rule's own guide and doc are kept.
        return obtain(type, module, code, detail, "", "");
    }

    @Nullable
    public static synchronized BehaviourCheckError obtain(
            String type,
            String module,
            String code,
            String detail,
            String moduleSolution,
            String moduleDoc
    ) {
        // Without a snapshot from loadConfig, every lookup returns null and nothing is cached.
        if (regularJson == null) {
            return null;
        }
        // The override arguments are not part of the key, so a later call with the same key gets
        // the first call's solution and doc back.
        String key = type + module + code + detail;
        BehaviourCheckError error = errorCache.get(key);
        if (error != null) {
            return error;
        }
        JSONObject typeRegular = regularJson.optJSONObject(type);
        // Misses are not cached, so an unknown type or module walks the JSON again on every call.
        if (typeRegular == null) {
            return null;
        }
        JSONObject moduleRegular = typeRegular.optJSONObject(module);
        if (moduleRegular == null) {
            return null;
        }
        JSONObject codeRegular = moduleRegular.optJSONObject(code);
        boolean fromDefault = codeRegular == null;
        JSONObject defaultCodeRegular = moduleRegular.optJSONObject("default");
        String solution = "";
        String doc = "";
        boolean block = false;
        boolean upload = true;
        if (codeRegular != null) {
            // With a code rule, the caller's detail is replaced by the rule's "error" text, or by
            // "" when that field is missing.
            detail = codeRegular.optString("error");
            solution = codeRegular.optString("guide");
            doc = codeRegular.optString("doc");
            // A missing "upload_type" counts as "1" and gives true; any other value, such as "0"
            // or "2", gives false.
            upload = "1".equals(codeRegular.optString("upload_type", "1"));
            // Only the doc falls back to the "default" entry; the guide does not.
            if (TextUtils.isEmpty(doc) && defaultCodeRegular != null) {
                doc = defaultCodeRegular.optString("doc");
            }
            // Blocking is on unless "block" is present and equal to "0"; for example, a missing
            // field or "1" both give true.
            if (codeRegular.has("block") && "0".equals(codeRegular.optString("block"))) {
                block = false;
            } else {
                block = true;
            }
        } else {
            // On this path the caller's detail is kept, because the "default" entry supplies only
            // guide and doc.
            if (defaultCodeRegular != null) {
                solution = defaultCodeRegular.optString("guide");
                doc = defaultCodeRegular.optString("doc");
            } else {
                return null;
            }
        }
        // Non-empty overrides from the caller win over whatever the rules gave.
        if (!TextUtils.isEmpty(moduleSolution)) {
            solution = moduleSolution;
        }
        if (!TextUtils.isEmpty(moduleDoc)) {
            doc = moduleDoc;
        }
        error = new BehaviourCheckError(type, module, code, detail, solution, block, doc, fromDefault, upload);
        errorCache.put(key, error);
        return error;
    }

    /**
     * Call this before obtain(). It takes a snapshot of the rules, so a later server refresh is
     * seen only when this is called again; errors built from the earlier rules are dropped.
     */
    public static synchronized void loadConfig() {
        // Stores null when neither the cache nor the asset parsed, so obtain returns null for
        // everything until the next load.
        regularJson = BehaviourCheckConfig.getRegular();
        errorCache.clear();
    }

    @Override
    public String toString() {
        return "BehaviourCheckError{" +
                "type='" + type + '\'' +
                ", module='" + module + '\'' +
                ", code='" + code + '\'' +
                ", detail='" + detail + '\'' +
                ", solution='" + solution + '\'' +
                ", block=" + block +
                ", doc='" + doc + '\'' +
                '}';
    }

    @Nullable
    public SpannableStringBuilder getCallPathText() {
        SpannableStringBuilder stringBuilder = null;
        // Only the "behavior" type with this exact module gets a call-path line; every other type
        // or module returns null.
        if ("behavior".equals(type) && "广告".equals(module)) {
            stringBuilder = new SpannableStringBuilder("函数调用路径：");
            // Codes other than "1" and "2" get only the prefix text.
            if ("1".equals(code)) {
                stringBuilder.append("创建->加载->加载");
            }
            if ("2".equals(code)) {
                stringBuilder.append("创建->加载->加载完成->展示->展示");
            }
            ForegroundColorSpan fcs = new ForegroundColorSpan(Color.RED);
            int length = stringBuilder.length();
            // Colours the last two characters red; the prefix alone is long enough that length
            // minus 2 is never negative.
            stringBuilder.setSpan(fcs, length - 2, length, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return stringBuilder;
    }

    public String getTypeName() {
        String typeName = "";
        // Unknown types fall through and give an empty name.
        switch (type) {
            case "permission":
                typeName = "权限检测";
                break;
            case "static":
                typeName = "静态检测";
                break;
            case "param":
                typeName = "参数检测";
                break;
            case "api":
                typeName = "接口检测";
                break;
            case "behavior":
                typeName = "行为检测";
                break;

        }
        return typeName;
    }
}
