package com.just.agentweb;

import android.webkit.WebView;

/** Replacement for AgentWeb's WebCreator: gives the WebView that AgentWeb made. */
public interface WebCreator {

    /**
     * AgentWeb's WebCreator has more methods; only this one is here.
     */
    WebView getWebView();
}
