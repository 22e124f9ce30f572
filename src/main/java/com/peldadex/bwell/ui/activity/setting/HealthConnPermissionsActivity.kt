/*
 * Shows a fixed web page in an AgentWeb container inside this screen's frame layout, with a
 * top-bar icon that closes the screen. initView binds the views and initData wires the bar and
 * builds the web view. initData reads the lateinit fields, so initView must run first. The pause,
 * resume, destroy and key callbacks all forward to the same AgentWeb instance, and each does
 * nothing while it is still null.
 */
package com.peldadex.bwell.ui.activity.setting

import android.view.KeyEvent
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.peldadex.bwell.R
import com.peldadex.bwell.ui.activity.base.BaseActivity
import com.peldadex.bwell.utils.ViewUtils
import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient
import com.just.agentweb.WebChromeClient
import com.just.agentweb.WebViewClient

class HealthConnPermissionsActivity : BaseActivity() {
    private lateinit var top_tv1: TextView
    private lateinit var top_iv: ImageView
    private lateinit var fragmentContainer: FrameLayout

    private var mAgentWeb: AgentWeb? = null
    private var webView: WebView? = null
    override fun initView() {
        top_tv1 = findViewById(R.id.top_tv1)
        top_iv = findViewById(R.id.top_iv)
        fragmentContainer = findViewById(R.id.fragment_container)
    }

    override fun initData() {
        top_iv.setOnClickListener { finish() }
        top_tv1.text = getString(R.string.privacy_policy)
        ViewUtils.displayView(top_tv1)
        initAgentWeb()
    }

    override fun loadLayoutById(): Int {
        return R.layout.activity_health_connect_permissions
    }

    /**
     * Attaches the web view to fragmentContainer at match-parent size (-1 for both dimensions) and
     * starts loading the companion url. The page load is requested before any settings are
     * changed.
     */
    private fun initAgentWeb() {
        mAgentWeb = AgentWeb.with(this)
            .setAgentWebParent(fragmentContainer, ViewGroup.LayoutParams(-1, -1))
            .useDefaultIndicator(
                ContextCompat.getColor(
                    this,
                    R.color.colorAccent
                )
            ) // 使用默认进度条
            .setWebViewClient(mWebViewClient)
            .setWebChromeClient(mWebChromeClient)
            .setMainFrameErrorView(R.layout.agentweb_error_page, R.id.tv_retry)
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
            .createAgentWeb()
            .ready()
            .go(url)
        // The zoom and JavaScript settings are applied to the created WebView only after loading
        // has already been requested.
        webView = mAgentWeb?.webCreator?.webView
        webView?.settings?.setSupportZoom(false)
        webView?.settings?.displayZoomControls = false
        webView?.settings?.builtInZoomControls = false
        webView?.settings?.javaScriptEnabled = true
    }
    /**
     * Both clients add no overrides. They are created during construction, so they already exist
     * when initData later calls initAgentWeb.
     */
    private val mWebChromeClient = object : WebChromeClient() {}
    private val mWebViewClient: com.just.agentweb.WebViewClient = object : WebViewClient() {}


    /**
     * The web view is paused before the activity's own pause, and resumed before the activity's
     * own resume.
     */
    override fun onPause() {
        mAgentWeb?.webLifeCycle?.onPause()
        super.onPause()
    }

    override fun onResume() {
        mAgentWeb?.webLifeCycle?.onResume()
        super.onResume()
    }

    override fun onDestroy() {
        mAgentWeb?.webLifeCycle?.onDestroy()
        super.onDestroy()
    }

    /**
     * AgentWeb gets the first chance at each key. The activity handles the key only when AgentWeb
     * is null or returns false.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (mAgentWeb != null && mAgentWeb!!.handleKeyEvent(keyCode, event)) {
            true
        } else super.onKeyDown(keyCode, event)
    }
    companion object {
        const val url = "https://www.vendor.example/smart-home"
    }
}
