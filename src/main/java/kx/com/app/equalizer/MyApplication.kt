/*
 * Provides fixed release-mode answers to the base application's consent and debug hooks, and sets
 * up shared helpers at startup. attachBaseContext hands the application to ne.l once the base
 * context is attached. onCreate then records whether the device runs Android 10 (Q) or newer,
 * initializes the module and marquee helpers, and builds a switch icon config from the equalizer
 * on/off drawables.
 */
package kx.com.app.equalizer

import android.content.Context
import android.os.Build

import com.google.ads.consent.DebugGeography

import music.volume.equalizer.bassbooster.virtualizer.gold_style.R

import net.fenvaro.android.xmlparser.application.AbstractApplication

import unnamed.AppConfig
import unnamed.MarqueeHelper
import unnamed.ModuleInitializer
import unnamed.SwitchIconConfig
import unnamed.ne

class MyApplication : AbstractApplication() {
    override fun getDebugGeography(): DebugGeography? {
        return null
    }

    override fun isDebugMode(): Boolean {
        return false
    }

    override fun getTestDeviceIds(): Array<String> {
        return arrayOf()
    }

    override fun getDebugLevel(): Int {
        return 0
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        ne.l(this)
    }

    override fun onCreate() {
        super.onCreate()
        // The value is true on SDK 29 and above and false on SDK 28 and below.
        AppConfig.Companion.getInstance().setSdkAtLeastQ(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q)
        ModuleInitializer.Companion.getInstance().init()
        MarqueeHelper.init(this)
        val builder = SwitchIconConfig.Builder()
        builder.setOnIcon(R.drawable.eq_on)
        builder.setOffIcon(R.drawable.eq_off)
        builder.setChecked(false)
        builder.build()
    }
}
