package com.just.agentweb;

import android.webkit.WebView;

/** Replacement for AgentWeb's WebChromeClient: moves AgentWeb's progress bar with the page's loading. */
public class WebChromeClient extends android.webkit.WebChromeClient {

    AgentWeb agentWeb;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        agentWeb.onProgress(newProgress);
    }
}
