/*
 * Shows an install guide screen and turns each button tap into a result for the launching screen
 * plus a "wallet_cashier_usedouyin_click" event. The back arrow, the back text and the system back
 * key all return result 0 and report a close without opening the app market. The download button
 * opens the market and reports the click without finishing. The go-to button returns result 1 when
 * DyPayDownloadUtil.checkDyStatus passes, otherwise it opens the market and stays open. The
 * lateinit views are bound in initViews, so it must run before initActions.
 */
package com.ss.android.dypay.activity

import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.ss.android.dypay.R
import com.ss.android.dypay.utils.DyPayDownloadUtil
import com.ss.android.dypay.utils.DyPayEventUtil
import com.ss.android.dypay.utils.executeFadeAnim
import com.ss.android.dypay.utils.safePut
import com.ss.android.dypay.views.setDebouncingOnClickListener
import org.json.JSONObject

class DyPayInstallGuideActivity : DyPayBaseActivity() {

  private lateinit var tvGuideText: TextView
  private lateinit var ivBack: ImageView
  private lateinit var tvGotoDyPay: TextView
  private lateinit var tvDownloadDyPay: TextView
  private lateinit var tvBack: TextView

  override fun getLayout(): Int {
    return R.layout.dypay_activity_install_guide_layout
  }

  override fun getStatusBarColor(): Int {
    return resources.getColor(R.color.dypay_white)
  }

  override fun onBackPressed() {
    // Sets the same result 0 as the back arrow before the default back handling, so the caller
    // gets a result whichever way the user leaves.
    setResultToEntrance(0)
    downloadAndReportEvent(DyPayEventUtil.CODE_CLOSE, 0, false)
    super.onBackPressed()
  }

  override fun initActions() {

    ivBack.setDebouncingOnClickListener {
      setResultToEntrance(0)
      downloadAndReportEvent(DyPayEventUtil.CODE_CLOSE, 0, false)
    }

    tvDownloadDyPay.setDebouncingOnClickListener {
      downloadAndReportEvent(DyPayEventUtil.CODE_CLICK_DOWNLOAD)
    }

    tvGotoDyPay.setDebouncingOnClickListener {

      // On failure no result is set and the screen stays open, and the event carries result 0
      // instead of 1.
      if (DyPayDownloadUtil.checkDyStatus(this)) {
        setResultToEntrance(1)


        DyPayEventUtil.reportEvent("wallet_cashier_usedouyin_click", JSONObject().apply {
          safePut("button_name", DyPayEventUtil.CODE_OPEN_TO_PAY)
          safePut("result", 1)
        })
      } else {
        downloadAndReportEvent(DyPayEventUtil.CODE_OPEN_TO_PAY, 0)
      }
    }

    tvBack.setDebouncingOnClickListener {
      setResultToEntrance(0)
      downloadAndReportEvent(DyPayEventUtil.CODE_CLOSE, 0, false)
    }
  }

  override fun initViews() {
    tvGuideText = findViewById(R.id.tv_guide_content)
    ivBack = findViewById(R.id.dy_pay_back_view)
    tvGotoDyPay = findViewById(R.id.tv_goto_dypay)
    tvDownloadDyPay = findViewById(R.id.tv_goto_download)
    tvBack = findViewById(R.id.tv_dypay_back)

    DyPayEventUtil.reportEvent("wallet_cashier_usedouyin_imp", JSONObject())
  }


  private fun setResultToEntrance(resultCode: Int) {
    val data = Intent()
    data.putExtra("result", resultCode)
    // The code is always RESULT_OK, so callers must read the "result" extra: 1 means go-to
    // succeeded, 0 means closed.
    setResult(Activity.RESULT_OK, data)
    finish()
    executeFadeAnim()
  }

  /**
   * With the defaults the market opens and "result" is left out, e.g. the download button reports
   * only button_name.
   */
  private fun downloadAndReportEvent(index: Int, resultCode: Int? = null, isDoDownload: Boolean = true) {
    if (isDoDownload) {
      DyPayDownloadUtil.openAppMarket(this)
    }

    val params = JSONObject().apply {
      safePut("button_name", index)
      resultCode?.run { safePut("result", this) }
    }
    DyPayEventUtil.reportEvent("wallet_cashier_usedouyin_click", params)
  }
}
