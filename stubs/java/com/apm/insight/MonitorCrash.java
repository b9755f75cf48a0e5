/*
 * Stand-in for the APM Insight crash-monitoring SDK (com.apm.insight.MonitorCrash). It sends
 * nothing anywhere: each monitor (listed in created) keeps what it was given (ids, version, channel, tags, reported
 * errors) in its public fields and prints one line per call.
 */
package com.apm.insight;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MonitorCrash {

    public static final List<MonitorCrash> created = new ArrayList<>();

    public final String aid;
    public final long versionCode;
    public final String versionName;
    public final List<String> keyWords;
    public final Map<String, String> tags = new LinkedHashMap<>();
    public final List<String> reports = new ArrayList<>();
    private final Config config = new Config();

    private MonitorCrash(String aid, long versionCode, String versionName, String[] keyWords) {
        this.aid = aid;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.keyWords = Arrays.asList(keyWords);
        created.add(this);
    }

    /**
     * The context is ignored here and no crash handler is installed; the real SDK needs the
     * context to watch the app for crashes.
     */
    public static MonitorCrash init(Context context, String aid, long versionCode, String versionName) {
        System.out.println("MonitorCrash.init aid=" + aid + " version=" + versionName + "(" + versionCode + ")");
        return new MonitorCrash(aid, versionCode, versionName, new String[0]);
    }

    public static MonitorCrash initSDK(Context context, String aid, long versionCode, String versionName, String... keyWords) {
        System.out.println("MonitorCrash.initSDK aid=" + aid + " version=" + versionName + "(" + versionCode + ") keyWords=" + Arrays.toString(keyWords));
        return new MonitorCrash(aid, versionCode, versionName, keyWords);
    }

    public MonitorCrash addTags(String key, String value) {
        tags.put(key, value);
        return this;
    }

    public Config config() {
        return config;
    }

    public void reportCustomErr(String type, String extra, Throwable throwable) {
        String line = type + " " + extra + " " + throwable;
        System.out.println("MonitorCrash(" + aid + ").reportCustomErr " + line);
        reports.add(line);
    }

    public static class Config {
        public String channel;

        public Config setChannel(String channel) {
            this.channel = channel;
            return this;
        }
    }
}
