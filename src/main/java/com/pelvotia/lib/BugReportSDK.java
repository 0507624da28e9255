package com.pelvotia.lib;

/**
 * Base for bug-report integrations; HttpLog hands each failed HTTP request to reportException.
 */
public class BugReportSDK extends ISDK {

    public void reportException(Exception exception) {}
}
