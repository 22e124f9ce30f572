package com.just.agentweb;

/** Replacement for AgentWeb's WebLifeCycle: passes the screen's pause, resume and destroy to the WebView. */
public interface WebLifeCycle {

    void onPause();

    void onResume();

    void onDestroy();
}
