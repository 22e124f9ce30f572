package com.just.agentweb;

/** Replacement for AgentWeb's WebChromeClient: the platform's, as the app overrides nothing. */
public class WebChromeClient extends android.webkit.WebChromeClient {
}
