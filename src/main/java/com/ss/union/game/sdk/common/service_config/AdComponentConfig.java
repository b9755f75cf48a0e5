package com.ss.union.game.sdk.common.service_config;

/**
 * Which ad SDKs the server has switched off; all are on until it says otherwise.
 */
public class AdComponentConfig {
    public boolean groMoreDisabled;
    public boolean pangolinDisabled;
    public boolean gdtMobDisabled;
    public boolean baiDuMobDisabled;
    public boolean ksAdDisabled;
    public boolean unityDisabled;
    public boolean sigMobDisabled;
}
