package net.fenvaro.android.xmlparser;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import unnamed.PromotionSdk;

/**
 * Stand-in for the maker's promotion and ad SDK, which is not served here: only the calls that
 * EQActivity makes. It promotes no apps and shows no interstitials; the banner is an AdView
 * stand-in. Removing ads is a purchase, answered by PromotionSdk.isAdFree: unpaid unless a test
 * sets it.
 */
public class PromotionSDK {
	private static Activity sActivity;
	private static ExitListener sExitListener;

	/** Registers the activity whose exit flow this SDK runs. */
	public static void init(Activity activity, ExitListener exitListener, String giftFile) {
		sActivity = activity;
		sExitListener = exitListener;
	}

	public static void startAppInfoLoadTask() {
	}

	public static boolean isRemoveAds(Context context) {
		return PromotionSdk.isAdFree(context);
	}

	public static void createDynamicInterstitialAd(Activity activity, String highId, String lowId, boolean test, OnInterstitialAdCallBack callBack) {
	}

	public static void createBannerAd(Activity activity, LinearLayout layout, String highId, String lowId, boolean test, OnBannerAdsCallBack callBack) {
		layout.addView(new AdView(activity));
	}

	public static void createStartDialog() {
	}

	public static void onResume() {
	}

	public static void onDes() {
	}

	/** The SDK's rate prompt is not shown here: the exit goes straight on to the activity's ExitListener. */
	public static void exitWithRate(boolean showRate) {
		if (sExitListener != null) {
			sExitListener.ExitListener();
		}
	}

	public static void exitWithProgress() {
		if (sActivity != null) {
			sActivity.finish();
		}
	}

	public static void startPlayIconInfoWithOverTurn(View layout, ImageView icon, TextView info) {
	}

	public static void InitAppInfoList(ArrayList<GiftEntity> result) {
	}

	public static void UpdateNewcount() {
	}
}
