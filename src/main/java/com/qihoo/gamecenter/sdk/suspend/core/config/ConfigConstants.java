package com.qihoo.gamecenter.sdk.suspend.core.config;

/**
 * baseUrl is read once, when the class loads; a later change to the property has no effect.
 */
public class ConfigConstants {
    /**
     * The SDK server's base address, ending in "/". The system property suspend.base_url sets it;
     * by default it is the stand-in server on this machine (stubs/server).
     */
    public static final String baseUrl = System.getProperty("suspend.base_url", "http://127.0.0.1:8765/");
}
