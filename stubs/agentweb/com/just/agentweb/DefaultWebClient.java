package com.just.agentweb;

/** Replacement for AgentWeb's DefaultWebClient: only the choice of how links to other apps are opened. */
public final class DefaultWebClient {

    /**
     * AgentWeb's enum has more values; only ASK exists here.
     */
    public enum OpenOtherPageWays { ASK }

    private DefaultWebClient() {
    }
}
