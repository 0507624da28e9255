package com.anythink.core.api;

/**
 * Stand-in for the TopOn ad SDK (not served by any registry): only the members ToponAD calls.
 * Why a load or a play failed.
 */
public class AdError {

    private final String mCode;
    private final String mDesc;

    public AdError(String code, String desc) {
        mCode = code;
        mDesc = desc;
    }

    public String getFullErrorInfo() {
        return "code:" + mCode + ", desc:" + mDesc;
    }
}
