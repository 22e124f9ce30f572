/*
 * Shows the Health Connect settings screen, with one checkbox that switches syncing on or off and
 * a link that opens Health Connect's own settings. A HealthConnectManager is created during setup
 * and holds the open flag, which the activity keeps matched to the checkbox. Permission requests
 * go through the manager and come back through a listener. Each time the screen starts it checks
 * the SDK status. If the SDK is unavailable or needs an update, the toggle row is swapped for an
 * explanatory text with a tappable link.
 */
package com.peldadex.bwell.ui.activity.setting

import android.app.Dialog
import android.content.Intent
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.health.connect.client.HealthConnectClient
import androidx.lifecycle.lifecycleScope

import com.peldadex.bwell.R
import com.peldadex.bwell.interfaces.HealthConnectPermissionListener
import com.peldadex.bwell.model.log.WriteLog
import com.peldadex.bwell.ui.activity.base.BaseActivity
import com.peldadex.bwell.ui.view.dialog.TipDialog2
import com.peldadex.bwell.utils.HealthConnectManager
import com.peldadex.bwell.utils.ViewUtils

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HealthConnectActivity : BaseActivity(), View.OnClickListener {
    override fun loadLayoutById(): Int {
        return R.layout.activity_health_connect
    }

    /* 返回*/
    private lateinit var top_iv: ImageView

    /* 标题*/
    private lateinit var top_tv1: TextView

    /* Open Health Connect*/
    private lateinit var cbOpen: CheckBox

    /* Open Health Connect*/
    private lateinit var tvOpen: TextView

    private lateinit var tvDetail: TextView
    private lateinit var relaOpen: RelativeLayout

    /**
     * Created in initData, so every use in onStart, the click handlers and the callbacks depends
     * on initData having run first.
     */
    private lateinit var healthConnectManager: HealthConnectManager

    override fun initView() {
        top_iv = findViewById(R.id.top_iv)
        top_tv1 = findViewById(R.id.top_tv1)
        cbOpen = findViewById(R.id.cb_open)
        tvOpen = findViewById(R.id.tv_open)
        tvDetail = findViewById(R.id.tv_detail)
        relaOpen = findViewById(R.id.rela_open)
    }

    override fun initData() {
        top_iv.setOnClickListener { _ -> finish() }
        top_tv1.text = getString(R.string.str_health_connect)
        ViewUtils.displayView(top_tv1)
        healthConnectManager = HealthConnectManager(this)
        healthConnectManager.healthConnectPermissionListener = healthConnectPermissionListener
        // Unchecking only clears the flag and revokes nothing. Checking does not set the flag
        // here; it starts the permission check, and the listener below sets or clears the flag
        // with the result.
        cbOpen.setOnClickListener {
            if (healthConnectManager.healthConnectOpenFlag) {
                healthConnectManager.healthConnectOpenFlag = false
            } else {
                lifecycleScope.launch {
                    healthConnectManager.checkPermissionsAndRun()
                }
            }
        }
        tvOpen.setOnClickListener(this)
        // registerForActivityResult must be called before the activity reaches STARTED, so this
        // registration has to stay in setup and not move to a later callback.
        healthConnectPermissionsResult()
    }

    override fun onStart() {
        super.onStart()
        // Any exception from the status query becomes -1, which matches neither unavailable
        // constant, so the screen then falls through to showing the normal toggle and link.
        val healthConnectClientStatus =
            try {
                healthConnectManager.getHealthConnectClientStatus()
            } catch (e: Exception) {
                e.printStackTrace()
                -1
            }
        // Each unsupported branch returns early, so the underlined link and the permission recheck
        // below never run in those states.
        if (healthConnectClientStatus == HealthConnectClient.SDK_UNAVAILABLE) {
            isNotSupport()
            return
        }
        if (healthConnectClientStatus == HealthConnectClient.SDK_UNAVAILABLE_PROVIDER_UPDATE_REQUIRED) {
            installHealthConnectApp()
            return
        }

        tvOpen.visibility = View.VISIBLE
        tvOpen.text = getString(R.string.open_health_connect)
        tvOpen.paintFlags = Paint.UNDERLINE_TEXT_FLAG
        //delay函数会使当前协程挂起指定的测试，然后在延迟后时间过后恢复执行。需要注意的是，delay函数不是阻塞当前线程，而是非阻塞的等待一段时间过后继续执行后续代码。
        lifecycleScope
            .launch {
                delay(250)
                // The checkbox shows the flag only while all permissions are still held. If the
                // flag is true but a permission was revoked in Health Connect, i is false, so the
                // box is unchecked and the flag is cleared too.
                val i = healthConnectManager.healthConnectOpenFlag && healthConnectManager.hasAllPermissions(
                    HealthConnectManager.PERMISSIONS,
                )
                cbOpen.isChecked = i
                healthConnectManager.healthConnectOpenFlag = i
            }
    }

    /**
     * Only the underlined link is handled, and it opens Health Connect settings directly, without
     * the confirmation dialog used after a denial.
     */
    override fun onClick(v: View?) {
        when (v) {
            tvOpen -> {
                healthConnectManager.goToHealthConnectSettings()
            }
        }
    }

    private var tipDialog2: TipDialog2? = null
    /**
     * The dialog is built once and reused, and it is shown only when not already showing, so
     * repeated denials never stack dialogs. Cancel only dismisses it, while OK dismisses it and
     * then opens Health Connect settings.
     */
    private fun goToHealthConnectSettings() {
        if (null == tipDialog2) {
            tipDialog2 =
                TipDialog2(this, getString(R.string.not_allow_health_connect)).apply {
                    setCancelable(false)
                    setListener(
                        object : TipDialog2.ICancelOkBtListener {
                            override fun cancel(dialog: Dialog?) {
                                dialog?.dismiss()
                            }

                            override fun ok(
                                dialog: Dialog?,
                                str: String?,
                            ) {
                                dialog?.dismiss()
                                healthConnectManager.goToHealthConnectSettings()
                            }
                        },
                    )
                }
        }

        if (tipDialog2?.isShowing == false) {
            tipDialog2?.show()
        }
    }

    /**
     * Both denial cases clear the checkbox and flag and then offer the settings dialog. The always
     * argument only changes which line is logged.
     */
    private val healthConnectPermissionListener = object : HealthConnectPermissionListener {
        override fun onGranted() {
            WriteLog.d("TAG", "获得权限")
            cbOpen.isChecked = true
            healthConnectManager.healthConnectOpenFlag = true
        }

        override fun onDenied(always: Boolean) {
            if (always) {
                WriteLog.d("TAG", "拒绝所有权限")
            } else {
                WriteLog.d("TAG", "取得部分权限")
            }
            cbOpen.isChecked = false
            healthConnectManager.healthConnectOpenFlag = false
            goToHealthConnectSettings()
        }
    }

    private lateinit var launcher: ActivityResultLauncher<Intent>
    /**
     * The callback ignores the returned ActivityResult and queries the permissions again, so the
     * checkbox and flag follow what was actually granted.
     */
    private fun healthConnectPermissionsResult() {
        launcher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) { _: ActivityResult? ->
            lifecycleScope.launch {
                if (healthConnectManager.hasAllPermissions(HealthConnectManager.PERMISSIONS)) {
                    cbOpen.isChecked = true
                    healthConnectManager.healthConnectOpenFlag = true
                } else {
                    cbOpen.isChecked = false
                    healthConnectManager.healthConnectOpenFlag = false
                }
            }
        }
    }

    /**
     * The text is the description, then a blank line, then the link text. Both spans start at the
     * description's length, so only the link text is clickable and coloured. For example, with a
     * 20-character description including the "\n\n" and a 10-character link, the spans cover 20 to
     * 30.
     */
    private fun isNotSupport() {
        relaOpen.visibility = View.GONE
        val string = getString(R.string.not_supported_description) + "\n\n"
        val stringBuilder = String.format(
            "%s%s",
            string,
            getString(R.string.not_supported_link_text),
        )
        val spannableString = SpannableString(stringBuilder)
        //设置点击事件
        spannableString.setSpan(
            HealthConnectManager.HealthConnectWebClickable(this),
            string.length,
            stringBuilder.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        spannableString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorAccent)),
            string.length,
            stringBuilder.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        //设置给view
        tvDetail.text = spannableString
        //更改链接点击事件方式
        tvDetail.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Builds the same layout as isNotSupport, using the not-installed strings and a clickable span
     * that leads to installing the Health Connect app.
     */
    private fun installHealthConnectApp() {
        relaOpen.visibility = View.GONE
        val string = getString(R.string.not_installed_description) + "\n\n"
        val stringBuilder = String.format(
            "%s%s",
            string,
            getString(R.string.not_installed_link_text),
        )
        val spannableString = SpannableString(stringBuilder)
        //设置点击事件
        spannableString.setSpan(
            HealthConnectManager.InstallHealthConnectAppClickable(this),
            string.length,
            stringBuilder.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        spannableString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorAccent)),
            string.length,
            stringBuilder.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        //设置给view
        tvDetail.text = spannableString
        //更改链接点击事件方式
        tvDetail.movementMethod = LinkMovementMethod.getInstance()
    }
}
