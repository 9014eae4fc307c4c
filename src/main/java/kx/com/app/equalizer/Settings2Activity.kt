/*
 * Runs a settings screen that loads six boolean preferences, shows them in checkboxes, and saves
 * each one when its row is tapped. onClick picks its action from the view id. Toggle rows flip a
 * field, update the checkbox and persist the new value. The other rows check for updates, rate the
 * app, open the privacy page, remove ads, or return result code 61. PromotionSdk.isAdFree controls
 * the ads: the banner loads only for users who are not ad-free, and the remove-ads row is hidden
 * for them or once removal succeeds. A receiver that is registered in onCreate and unregistered in
 * onDestroy closes the screen when EQService's exit action arrives.
 */
package kx.com.app.equalizer

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.Toolbar

import com.fenvaro.marquee.MarqueeSmallCircleView
import com.google.android.gms.ads.AdView

import java.util.ArrayList

import music.volume.equalizer.R

import net.fenvaro.android.xmlparser.PrivacyActivity
import net.fenvaro.android.xmlparser.widget.view.GiftBadgeActionView

import unnamed.AdsHelper
import unnamed.AppsLoadedListener
import unnamed.MarqueeHelper
import unnamed.PromotionApp
import unnamed.PromotionHelper
import unnamed.PromotionSdk
import unnamed.RemoveAdsListener

class Settings2Activity : AppCompatActivity(), AppsLoadedListener {
    /**
     * Set only when the user is not ad-free. It stays null otherwise, so onDestroy skips
     * destroy().
     */
    private var adView: AdView? = null
    /**
     * Opened in onCreate and always used through safe calls.
     */
    private var prefs: SharedPreferences? = null
    /**
     * Each of these six flags mirrors one preference key and one checkbox. onCreate seeds them and
     * onClick flips them.
     */
    private var notificationEnabled = false
    private var vibrationEnabled = false
    private var startEqFromNotification = false
    private var startEqFirst = false
    private var reverbEnabled = false
    private var colorfulVisualizer = false
    /**
     * Both are assigned only when the gift feature is enabled. Otherwise they stay null and
     * onResume does nothing with them.
     */
    private var menuItem: MenuItem? = null
    private var badgeActionView: GiftBadgeActionView? = null
    /**
     * Assigned in onCreate before registration. onDestroy unregisters it, so it relies on onCreate
     * having reached that point.
     */
    private lateinit var closeReceiver: BroadcastReceiver
    /**
     * Storing the list and invalidating the menu makes onCreateOptionsMenu run again, which
     * re-reads gift visibility. It always reports the list as handled.
     */
    override fun onAppsLoaded(purchases: ArrayList<PromotionApp>?): Boolean {
        PromotionSdk.setApps(purchases)
        invalidateOptionsMenu()
        return true
    }

    override fun onBackPressed() {
        finish()
    }

    @SuppressLint("NonConstantResourceId")
    fun onClick(view: View) {
        // Each toggle flips its field, syncs the checkbox and saves with apply(), which writes
        // asynchronously. For example, notifications default to true, so the first tap stores
        // false under ENABLE_NOTIFICATION.
        when (view.id) {
            R.id.linAppUpdate -> PromotionSdk.checkUpdate(this)
            R.id.linRate -> PromotionHelper.showRate(this)
            R.id.linPrivacy -> {
                val priIntent = Intent(this, PrivacyActivity::class.java)
                startActivity(priIntent)
            }
            R.id.linAds -> showAdThenHideBanner()
            R.id.relNoti -> {
                notificationEnabled = !notificationEnabled
                findViewById<AppCompatCheckBox>(R.id.checkboxNotification).isChecked = notificationEnabled
                prefs?.edit()?.putBoolean(PrefKeys.ENABLE_NOTIFICATION, notificationEnabled)?.apply()
            }
            R.id.relShake -> {
                vibrationEnabled = !vibrationEnabled
                findViewById<AppCompatCheckBox>(R.id.checkboxShake).isChecked = vibrationEnabled
                prefs?.edit()?.putBoolean(PrefKeys.ENABLE_VIBRATION, vibrationEnabled)?.apply()
            }
            R.id.relStartEq -> {
                startEqFromNotification = !startEqFromNotification
                findViewById<AppCompatCheckBox>(R.id.checkboxStartEq).isChecked = startEqFromNotification
                prefs?.edit()?.putBoolean(PrefKeys.START_EQUALIZER_FROM_NOTIFICATION, startEqFromNotification)?.apply()
            }
            R.id.relStartEqFirst -> {
                startEqFirst = !startEqFirst
                findViewById<AppCompatCheckBox>(R.id.checkboxStartEqFirst).isChecked = startEqFirst
                prefs?.edit()?.putBoolean(PrefKeys.START_EQUALIZER_FIRST, startEqFirst)?.apply()
            }
            R.id.relReverB -> {
                reverbEnabled = !reverbEnabled
                findViewById<AppCompatCheckBox>(R.id.checkboxReverB).isChecked = reverbEnabled
                prefs?.edit()?.putBoolean(PrefKeys.ENABLE_REVERB, reverbEnabled)?.apply()
            }
            R.id.relColor -> {
                colorfulVisualizer = !colorfulVisualizer
                findViewById<AppCompatCheckBox>(R.id.checkboxColor).isChecked = colorfulVisualizer
                prefs?.edit()?.putBoolean(PrefKeys.ENABLE_COLORFUL_VISUALIZER, colorfulVisualizer)?.apply()
            }
            R.id.relMarquee -> {
                val intent = Intent()
                // Finishes with result code 61 and an empty intent. The activity that started this
                // screen decides what 61 means.
                setResult(61, intent)
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tablets may rotate freely, while phones are locked to portrait.
        requestedOrientation = if (EQActivity.isTablet(this)) {
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        setContentView(R.layout.activity_settings2)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        val sp = supportActionBar
        sp?.setTitle(R.string.fenvaro_settings)
        sp?.setDisplayHomeAsUpEnabled(true)
        sp?.setHomeButtonEnabled(true)

        // This matches the file name the platform uses for default preferences, so code reading
        // the default preferences sees these values.
        prefs = getSharedPreferences("${packageName}_preferences", MODE_PRIVATE)
        // Notification, vibration and reverb default to on, and the other three default to off.
        // Each ?: fallback repeats the same default for the case where prefs is null.
        notificationEnabled = prefs?.getBoolean(PrefKeys.ENABLE_NOTIFICATION, true) ?: true
        vibrationEnabled = prefs?.getBoolean(PrefKeys.ENABLE_VIBRATION, true) ?: true
        startEqFromNotification = prefs?.getBoolean(PrefKeys.START_EQUALIZER_FROM_NOTIFICATION, false) ?: false
        startEqFirst = prefs?.getBoolean(PrefKeys.START_EQUALIZER_FIRST, false) ?: false
        reverbEnabled = prefs?.getBoolean(PrefKeys.ENABLE_REVERB, true) ?: true
        colorfulVisualizer = prefs?.getBoolean(PrefKeys.ENABLE_COLORFUL_VISUALIZER, false) ?: false
        findViewById<AppCompatCheckBox>(R.id.checkboxNotification).isChecked = notificationEnabled
        findViewById<AppCompatCheckBox>(R.id.checkboxShake).isChecked = vibrationEnabled
        findViewById<AppCompatCheckBox>(R.id.checkboxStartEq).isChecked = startEqFromNotification
        findViewById<AppCompatCheckBox>(R.id.checkboxStartEqFirst).isChecked = startEqFirst
        findViewById<AppCompatCheckBox>(R.id.checkboxReverB).isChecked = reverbEnabled
        findViewById<AppCompatCheckBox>(R.id.checkboxColor).isChecked = colorfulVisualizer

        if (!PromotionSdk.isAdFree(this)) {
            adView = AdsHelper.getInstance().loadBanner(this, findViewById<LinearLayout>(R.id.banneradview))
        }
        MarqueeHelper.setupSmallCircleView(this, findViewById<MarqueeSmallCircleView>(R.id.smallCircleView), true)
        // Hides the remove-ads row right away for users who are already ad-free.
        updateAdsVisibility()
        // 注册广播，收到后关闭页面
        val intentFilter = IntentFilter()
        intentFilter.addAction(EQService.Exit_ACTION)
        closeReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                finish()
            }
        }
        registerReceiver(closeReceiver, intentFilter)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_recommend_wall, menu)
        // If the gift check throws, the error is printed and the gift is treated as disabled, so
        // the menu still builds.
        var showGift = false
        try {
            showGift = PromotionHelper.isGiftEnabled(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (showGift) {
            menuItem = menu.findItem(R.id.ml_menu_gift)
            // The item is visible only while PromotionSdk does not report the gift as hidden.
            menuItem?.isVisible = !PromotionSdk.isGiftHidden()
            badgeActionView = menuItem?.actionView as GiftBadgeActionView?
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the banner and empties its container. It then unregisters the receiver from
        // onCreate so the activity is not kept alive by it.
        adView?.destroy()
        findViewById<LinearLayout>(R.id.banneradview).removeAllViews()
        unregisterReceiver(closeReceiver)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The toolbar up arrow closes the screen, the same as back.
        if (id == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Re-reads the gift-hidden state on every resume, so the menu item follows changes made
        // while the screen was away.
        menuItem?.isVisible = !PromotionSdk.isGiftHidden()
        badgeActionView?.c()
    }

    fun hideAds() {
        findViewById<LinearLayout>(R.id.linAds).visibility = View.GONE
        findViewById<View>(R.id.viewAds).visibility = View.GONE
    }

    fun updateAdsVisibility() {
        if (PromotionSdk.isAdFree(this)) {
            hideAds()
        }
    }

    fun showAdThenHideBanner() {
        // Returns early on a closing screen so ad removal is never started there.
        if (isFinishing) return
        AdsHelper.getInstance().removeAds(this, object : RemoveAdsListener {
            // Runs only if removeAds invokes it. It clears and collapses the banner container,
            // then hides the remove-ads row.
            override fun onAdsRemoved() {
                findViewById<LinearLayout>(R.id.banneradview).removeAllViews()
                findViewById<LinearLayout>(R.id.banneradview).visibility =
                    View.GONE
                hideAds()
            }
        })
    }
}
