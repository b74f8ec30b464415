/*
 * Receives page events from CommonWebLayout. Every method is an empty default, so a subclass
 * overrides only the events it needs.
 */
package com.baidu.live.view.web;

/**
 * What a CommonWebLayout tells about its page; override the events wanted.
 */
public class CommonWebCallbackAdapter {
    public void onPageStarted(String url) {
    }

    public void onPageFinished(String url) {
    }

    public void onProgressChanged(int progress) {
    }

    public void onReceivedError(String url, int errorCode, String description) {
    }
}
