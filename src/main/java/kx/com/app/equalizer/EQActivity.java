/*
 * Drives the main screen of an audio equalizer: five band sliders, volume, bass and virtualizer
 * knobs, a reverb picker, saved presets and a music visualizer, all backed by a bound
 * IEqualizerService that holds the real audio state. onCreate starts the service, builds the views
 * and waits until the root layout is measured before it sizes the sliders and binds.
 * onServiceConnected then copies the service state into the controls and sets isInit, after which
 * slider and knob listeners write changes back. Broadcast receivers keep the screen in step with
 * the service's on/off state, playback state and system volume, while presets live in a DBManager
 * table. Ads, promotion icons and exit prompts go through PromotionSDK.
 */
package kx.com.app.equalizer;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kx.com.app.equalizer.RotateAnimation.InterpolatedTimeListener;
import kx.com.app.equalizer.visualizer.BarGraphRenderer;
import kx.com.app.equalizer.visualizer.CircleBarRenderer;
import kx.com.app.equalizer.visualizer.CircleRenderer;
import kx.com.app.equalizer.visualizer.LineRenderer;
import kx.com.app.equalizer.visualizer.VisualizerView;

import music.volume.equalizer.R;

import net.fenvaro.android.xmlparser.ExitListener;
import net.fenvaro.android.xmlparser.GiftEntity;
import net.fenvaro.android.xmlparser.LoadAppInfoListener;
import net.fenvaro.android.xmlparser.OnBannerAdsCallBack;
import net.fenvaro.android.xmlparser.OnInterstitialAdCallBack;
import net.fenvaro.android.xmlparser.PromotionSDK;
import net.fenvaro.android.xmlparser.SystemUtil;
import net.fenvaro.tool.visualizer.VisualizerActivity;

public class EQActivity extends Activity implements OnSharedPreferenceChangeListener, OnClickListener, LoadAppInfoListener, ExitListener {
	/**
	 * Static flags read from default preferences in onCreate and kept current by
	 * onSharedPreferenceChanged; the colorful flag is handed to each renderer when it is built.
	 */
	public static boolean mIsEnableColorfulVisualizer = false;
	public static boolean mIsAutostart = false;
	public static boolean mIsEnableReverb = false;

	/**
	 * Source of saved presets; the save handlers treat an exception whose message starts with
	 * "UNIQUE" as a duplicate preset name.
	 */
	private DBManager DbMgr;
	/**
	 * Cached preset list whose indexes are the positions used by the preset popup's handlers; it
	 * is reloaded only in onCreate and each time that popup is rebuilt.
	 */
	private List<PresetEqualizer> presetEqualizers;

	private View main_layout;
	private View audio_layout;
	private View equalizer_layout;
	private View eq_btn;
	private View settings_btn;
	private View close_btn;
	private View back_btn;
	private View fullscreen;
	private View unFullscreen;

	private TextView preset_save_user;
	private TextView preset_tv;
	private TextView reverb_tv;
	/**
	 * Reverb labels from a string array: positions 0 to 5 pair with service reverb values 1 to 6
	 * and position 6 with value 0, so the array needs at least seven entries.
	 */
	private String[] reverb_names;
	private TextView tv1;
	private TextView tv2;
	private TextView tv3;
	private TextView tv4;
	private TextView tv5;
	private TextView volume_tv;

	private SeekBar bar1;
	private SeekBar bar2;
	private SeekBar bar3;
	private SeekBar bar4;
	private SeekBar bar5;
	/**
	 * Track backgrounds behind the sliders; sizeBarsAndBindServiceRunnable gives them top and
	 * bottom margins equal to the slider padding.
	 */
	private View bar1_bg;
	private View bar2_bg;
	private View bar3_bg;
	private View bar4_bg;
	private View bar5_bg;

	private RotatView volumeRotatView;
	private RotatView bassRotatView;
	private RotatView virtualizerRotatView;
	private VisualizerView visualizerView;

	private ListView preset_list;
	private PopupWindow presetPopupWindow;
	private PopupWindow visualizerPopupWindow;

	/**
	 * The plain arc views show the current level; the _bg views are set to a full 360-degree ring
	 * in initView and act as the track underneath.
	 */
	ArcProgressView volumeView;
	ArcProgressView volumeView_bg;
	ArcProgressView bassView;
	ArcProgressView bassView_bg;
	ArcProgressView virtualizerView;
	ArcProgressView virtualizerView_bg;

	private ListView reverb_list;
	private PopupWindow reverbPopupWindow;
	private ImageView eq_off_on_btn;

	private MyVolumeReceiver mVolumeReceiver;

	SharedPreferences settings;
	Vibrator vb;
	/**
	 * Last 12-step index reached by the bass and virtualizer knobs; a change of step triggers a
	 * vibration tick. oldVolume is the last volume sent or received, so the volume knob calls
	 * setVolume only on a new integer step.
	 */
	int oldBass;
	int oldVirtualizer;
	float oldVolume;

	/**
	 * Token from EqualizerUtils, needed to unbind in onDestroy; mService stays null until
	 * connected and again after a disconnect.
	 */
	private EqualizerUtils.ServiceToken mToken;
	private IEqualizerService mService = null;
	/**
	 * False until onServiceConnected has loaded every control, and cleared again in onDestroy;
	 * while false, slider changes only relabel and most vibration is suppressed.
	 */
	private boolean isInit = false;
	private boolean mIsVibration = false;
	private boolean mIsStartEqualizerFromNotificaton = false;
	private boolean mIsStartEqualizerFirst = false;
	private boolean isExiting = false;

	LinearLayout adLayout;
	/**
	 * True when the current band levels match no saved preset; it decides whether the preset popup
	 * shows the save row.
	 */
	boolean isUser = false;
	InterstitialAd mEnterInterstitial;

	/**
	 * Whether the in-page fullscreen button and the popup's unfullscreen button are showing;
	 * visualizer taps change renderer only while the relevant flag is true, and hideController
	 * clears both.
	 */
	private boolean isFullbtnVisble = false;
	private boolean isUnFullbtnVisble = false;
	/**
	 * Message code for myHandler and the 3000 ms delay before the visualizer buttons are hidden.
	 */
	private static final int HIDE_CONTROLER = 1;
	private static final int TIME = 3000;

	private String lowBannerAds = "YOUR_LOW_BANNER_AD_UNIT_ID";
	private String highBannerAds = "YOUR_HIGH_BANNER_AD_UNIT_ID";
	private String lowInterstitial = "YOUR_LOW_INTERSTITIAL_AD_UNIT_ID";
	private String highInterstitial = "YOUR_HIGH_INTERSTITIAL_AD_UNIT_ID";

	private View playIconLayout;
	private ImageView icon_img;
	private TextView app_info;
	/**
	 * Set in onResume and cleared in onPause; updatePromotionIconRunnable reschedules itself only
	 * while it is true.
	 */
	private boolean isStartUpdatePromotionRunnable = false;
	private Handler handler = new Handler();
	/**
	 * Refreshes the promotion icon and reposts itself every 10000 ms while the activity is
	 * resumed; onPause clears the flag and removes pending posts, which ends the loop.
	 */
	private Runnable updatePromotionIconRunnable = new Runnable() {

		@Override
		public void run() {
			if (playIconLayout != null && playIconLayout != null && icon_img != null && app_info != null) {
				PromotionSDK.startPlayIconInfoWithOverTurn(playIconLayout, icon_img, app_info);
			}

			if (isStartUpdatePromotionRunnable && handler != null) {
				handler.postDelayed(updatePromotionIconRunnable, 10000);
			}
		}
	};

	/**
	 * Masks the size bits of screenLayout and compares them with SCREENLAYOUT_SIZE_LARGE, so large
	 * and xlarge screens count as tablets. onCreate lets those rotate freely and pins everything
	 * else to portrait.
	 */
	public static boolean isTablet(Context context) {
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The service is started, not only bound, so it keeps running when this activity unbinds;
		// binding happens later in sizeBarsAndBindServiceRunnable.
		startService(new Intent(this, EQService.class));
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView; Android throws if a feature is
		// requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		if (isTablet(this)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(R.layout.main_layout);

		SystemUtil.initSystemBar(this);
		// On Lollipop and later the translucent flags are swapped for layout flags plus
		// transparent bar colors, so content draws behind the status and navigation bars while the
		// bars stay clear.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
			window.setNavigationBarColor(Color.TRANSPARENT);
		}

		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		DbMgr = new DBManager(this);
		// Loaded before the service connects because onServiceConnected compares the service's
		// band levels against this list.
		presetEqualizers = DbMgr.query();
		IntentFilter commandFilter = new IntentFilter();
		commandFilter.addAction(EQService.Exit_ACTION);
		commandFilter.addAction(EQService.UPDATE_UI_ACTION);
		commandFilter.addAction(EQService.SOUND_STATE_CHANGE_ACTION);

		// Exit, UI-update and playback-state broadcasts from the service; the receiver is
		// unregistered in onDestroy.
		registerReceiver(mIntentReceiver, commandFilter);
		settings = PreferenceManager.getDefaultSharedPreferences(this);
		settings.registerOnSharedPreferenceChangeListener(this);
		// Launch-page and feature preferences; vibration is read later in
		// sizeBarsAndBindServiceRunnable, so mIsVibration stays false until the layout is
		// measured.
		mIsStartEqualizerFirst = settings.getBoolean(PrefKeys.START_EQUALIZER_FIRST, false);
		mIsStartEqualizerFromNotificaton = settings.getBoolean(PrefKeys.START_EQUALIZER_FROM_NOTIFICATION, false);
		mIsEnableReverb = settings.getBoolean(PrefKeys.ENABLE_REVERB, true);
		mIsAutostart = settings.getBoolean(PrefKeys.AUTO_START_ON_BOOT, false);
		mIsEnableColorfulVisualizer = settings.getBoolean(PrefKeys.ENABLE_COLORFUL_VISUALIZER, false);
		initView();
		// The play button is shown only while nothing is playing; tapping it tries to open a music
		// player.
		if (mAudioManager.isMusicActive()) {
			play.setVisibility(View.GONE);
		} else {
			play.setVisibility(View.VISIBLE);
		}
		PromotionSDK.init(this, this, "mediagift.xml");
		PromotionSDK.startAppInfoLoadTask();
		// Ads are created only when PromotionSDK reports they are not removed. The interstitial
		// reference arrives later through the callback and stays null until then, which every
		// place that shows it checks.
		if (!PromotionSDK.isRemoveAds(this)) {
			PromotionSDK.createDynamicInterstitialAd(EQActivity.this, highInterstitial, lowInterstitial, false, new OnInterstitialAdCallBack() {

				@Override
				public void getInterstitialAd(InterstitialAd interstitialAd) {
					mEnterInterstitial = interstitialAd;
				}

				@Override
				public void onAdClosed() {
					super.onAdClosed();
					// isExiting is set by ExitListener, so closing an interstitial shown during
					// exit finishes the exit flow.
					if (isExiting) {
						PromotionSDK.exitWithProgress();
					}
				}
			});
			adLayout = (LinearLayout) this.findViewById(R.id.adview);
			PromotionSDK.createBannerAd(EQActivity.this, adLayout, highBannerAds, lowBannerAds, false, new OnBannerAdsCallBack() {
			});
		}
		// Bar sizing and service binding wait for layout; see sizeBarsAndBindServiceRunnable.
		mHandler.post(sizeBarsAndBindServiceRunnable);
		// Mirrors hardware volume changes into the volume knob; unregistered in onDestroy.
		mVolumeReceiver = new MyVolumeReceiver();
		// 监听声音变化
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.media.VOLUME_CHANGED_ACTION");
		registerReceiver(mVolumeReceiver, filter);

		PromotionSDK.createStartDialog();
	}

	/**
	 * Shows a loaded interstitial first, then flips between the audio page and the equalizer page
	 * with a RotateAnimation pivoting on the centre of main_layout. The pages swap once the
	 * interpolated time passes 0.5, and every later frame repeats the same visibility change,
	 * which is harmless. fillAfter keeps the final transform after the animation ends. Any view
	 * other than eq_btn or back_btn only gets the ad.
	 */
	private void switchLayout(View v) {
		if (mEnterInterstitial != null && mEnterInterstitial.isLoaded() && !PromotionSDK.isRemoveAds(EQActivity.this)) {
			mEnterInterstitial.show();
		}
		if (v == eq_btn) {
			// The pivot comes from the measured size, so this needs main_layout to be laid out.
			float lX = main_layout.getWidth() / 2.0f;
			float lY = main_layout.getHeight() / 2.0f;
			RotateAnimation rotateAnim = new RotateAnimation(lX, lY, true);
			rotateAnim.setInterpolatedTimeListener(new InterpolatedTimeListener() {
				public void interpolatedTime(float interpolatedTime) {
					if (interpolatedTime > 0.5f) {
						audio_layout.setVisibility(View.GONE);
						equalizer_layout.setVisibility(View.VISIBLE);
					}
				}
			});
			rotateAnim.setFillAfter(true);
			main_layout.startAnimation(rotateAnim);
		} else if (v == back_btn) {
			float lX = main_layout.getWidth() / 2.0f;
			float lY = main_layout.getHeight() / 2.0f;
			RotateAnimation rotateAnim = new RotateAnimation(lX, lY, false);
			rotateAnim.setInterpolatedTimeListener(new InterpolatedTimeListener() {
				public void interpolatedTime(float interpolatedTime) {
					if (interpolatedTime > 0.5f) {
						audio_layout.setVisibility(View.VISIBLE);
						equalizer_layout.setVisibility(View.GONE);
					}
				}
			});
			rotateAnim.setFillAfter(true);
			main_layout.startAnimation(rotateAnim);
		}
	}

	/**
	 * Restarts the promotion loop and analytics session, then reveals the fullscreen and
	 * more-visualizers buttons if music is playing. cancelDelayHide before hideControllerDelay
	 * restarts the 3000 ms hide timer instead of queueing a second message.
	 */
	@SuppressWarnings("NewApi")
	@Override
	protected void onResume() {
		super.onResume();
		PromotionSDK.onResume();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			invalidateOptionsMenu();
		}
		isStartUpdatePromotionRunnable = true;
		if (handler != null) {
			handler.post(updatePromotionIconRunnable);
		}
		MobclickAgent.onResume(this);
		if (play != null) {
			if (mAudioManager.isMusicActive()) {
				play.setVisibility(View.GONE);
				fullscreen.setVisibility(View.VISIBLE);
				moreVisualBtn.setVisibility(View.VISIBLE);
				isFullbtnVisble = true;
				Animation a = AnimationUtils.loadAnimation(EQActivity.this, R.anim.full_btn_show);
				fullscreen.startAnimation(a);
				moreVisualBtn.startAnimation(a);
				cancelDelayHide();
				hideControllerDelay();
			} else {
				play.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Stops the promotion icon loop: the flag is cleared before callbacks are removed, so a run
	 * already in progress will not repost itself.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		isStartUpdatePromotionRunnable = false;
		if (handler != null) {
			handler.removeCallbacks(updatePromotionIconRunnable);
		}
		MobclickAgent.onPause(this);
	}

	/**
	 * isInit is cleared first so any slider callback after this point no longer writes to the
	 * service, then the visualizer is released, the service unbound and both receivers
	 * unregistered.
	 */
	public void onDestroy() {
		isInit = false;
		if (visualizerView != null) {
			visualizerView.release();
		}
		EqualizerUtils.unbindFromService(mToken);
		unregisterReceiver(mIntentReceiver);
		if (mVolumeReceiver != null)
			unregisterReceiver(mVolumeReceiver);
		PromotionSDK.onDes();
		super.onDestroy();
	}

	/**
	 * One dispatcher for every button wired in initView and initVisualizerPopWindow, matched by
	 * view reference. Request code 209 for settings and 101 for the external visualizer are
	 * handled in onActivityResult.
	 */
	@Override
	public void onClick(View v) {
		if (v == eq_btn) {
			switchLayout(eq_btn);

		} else if (v == settings_btn) {
			startActivityForResult(new Intent(this, Settings2Activity.class), 209);
			if (mEnterInterstitial != null && mEnterInterstitial.isLoaded() && !PromotionSDK.isRemoveAds(EQActivity.this)) {
				mEnterInterstitial.show();
			}
		} else if (v == close_btn) {
			PromotionSDK.exitWithRate(true);
		} else if (v == back_btn) {
			switchLayout(back_btn);
		} else if (v == moreVisualBtn) {
			// The in-page visualizer is released before the external visualizer starts;
			// onActivityResult links it again one second after returning.
			if (visualizerView != null) {
				visualizerView.release();
				visualizerView = null;
			}
			Intent intent = new Intent(this, VisualizerActivity.class);
			intent.putExtra("AUDIOSESSION_ID", 0);
			startActivityForResult(intent, 101);
		} else if (v == fullscreen) {

			// A new full-screen popup with its own visualizer view is built on each press;
			// close_btn only provides the window token that showAtLocation needs.
			initVisualizerPopWindow();
			visualizerPopupWindow.showAtLocation(close_btn, Gravity.CENTER, 0, 0);
		} else if (v == unFullscreen) {
			if (mEnterInterstitial != null && mEnterInterstitial.isLoaded() && !PromotionSDK.isRemoveAds(EQActivity.this)) {
				mEnterInterstitial.show();
			}
			// Dismissing runs the popup's OnDismissListener, which moves the visualizer back to
			// the in-page view.
			if (visualizerPopupWindow.isShowing()) {
				visualizerPopupWindow.dismiss();
				isUnFullbtnVisble = false;
			}
		} else if (v == eq_off_on_btn) {
			if (mEnterInterstitial != null && mEnterInterstitial.isLoaded() && !PromotionSDK.isRemoveAds(EQActivity.this)) {
				mEnterInterstitial.show();
			}

			try {
				// Pattern {0, 30} with repeat -1 means no delay, one 30 ms buzz, played once.
				if (mIsVibration && isInit) {
					vb.vibrate(new long[] { 0, 30 }, -1);
				}
				// Flips the service's on/off state; greying or restoring the controls is done by
				// the UPDATE_UI_ACTION handler, not here.
				mService.setEqualizer(!mService.getIsEqOn());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (v == preset_tv) {
			// initPresetPopupWindow replaces presetPopupWindow with a new object on each call,
			// reloading presets and the save row.
			initPresetPopupWindow();
			if (presetPopupWindow.isShowing()) {
				presetPopupWindow.dismiss();
			} else {
				presetPopupWindow.showAsDropDown(v, 0, 0);
			}
		} else if (v == reverb_tv) {
			// initReverbPopupWindow creates its PopupWindow only on the first call, sized to
			// reverb_tv's width at that moment.
			initReverbPopupWindow();
			if (reverbPopupWindow.isShowing()) {
				reverbPopupWindow.dismiss();
			} else {
				reverbPopupWindow.showAsDropDown(v, 0, 0);
			}
		} else if (v == play) {
			try {
				// Implicit intent; when no app handles it, startActivity throws and the toast asks
				// the user to start a player by hand.
				Intent intent = new Intent("android.intent.action.MUSIC_PLAYER");
				startActivity(intent);
			} catch (Exception e) {
				Toast.makeText(EQActivity.this, "Sorry, Can not start your music application, you can start it manually, then, you will get a good sound effect.", Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Wraps each reverb name in a one-key map under "title", the shape SimpleAdapter needs to bind
	 * it to R.id.preset_name. List order follows reverb_names, so a row's position equals its
	 * array index.
	 */
	private List<Map<String, String>> getReverbData() {

		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (int i = 0; i < reverb_names.length; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("title", reverb_names[i]);
			list.add(map);
		}
		return list;
	}

	/**
	 * Inflates the list and sets its adapter and click handler, then creates the popup on the
	 * first call only.
	 */
	private void initReverbPopupWindow() {
		View presetWindowView = getLayoutInflater().inflate(R.layout.preset_list_layout, null);
		reverb_list = (ListView) presetWindowView.findViewById(R.id.preset_list);

		SimpleAdapter adapter = new SimpleAdapter(this, getReverbData(), R.layout.reverb_item, new String[] { "title" }, new int[] { R.id.preset_name });
		reverb_list.setAdapter(adapter);
		reverb_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mIsVibration && isInit) {
					vb.vibrate(new long[] { 0, 20 }, -1);
				}
				reverb_tv.setText(reverb_names[position]);
				if (reverbPopupWindow.isShowing()) {
					reverbPopupWindow.dismiss();
				}
				// List position to service value: positions 0 to 5 send 1 to 6 and position 6
				// sends 0. Example: choosing the third row, position 2, sends 3, and
				// onServiceConnected maps 3 back to reverb_names[2]. The same table appears in
				// onServiceConnected and onSharedPreferenceChanged and must stay in step with this
				// one.
				switch (position) {
				case 0:
					try {
						mService.setReverb(1);
					} catch (RemoteException e) {
						e.printStackTrace();
					}

					break;
				case 1:
					try {
						mService.setReverb(2);
					} catch (RemoteException e) {
						e.printStackTrace();
					}

					break;
				case 2:

					try {
						mService.setReverb(3);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
					break;
				case 3:
					try {
						mService.setReverb(4);
					} catch (RemoteException e) {
						e.printStackTrace();
					}

					break;
				case 4:
					try {
						mService.setReverb(5);
					} catch (RemoteException e) {
						e.printStackTrace();
					}

					break;
				case 5:
					try {
						mService.setReverb(6);
					} catch (RemoteException e) {
						e.printStackTrace();
					}

					break;
				case 6:
					try {
						mService.setReverb(0);
					} catch (RemoteException e) {
						e.printStackTrace();
					}

					break;
				}

			}
		});

		// The width is read from reverb_tv once, so reverb_tv must already be laid out; getWidth()
		// returns 0 before layout.
		if (reverbPopupWindow == null) {
			reverbPopupWindow = new PopupWindow(presetWindowView, reverb_tv.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
			reverbPopupWindow.setOutsideTouchable(true);
			// A non-null background is what makes setOutsideTouchable take effect on older
			// platform versions.
			reverbPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			reverbPopupWindow.setFocusable(true);
			reverbPopupWindow.setAnimationStyle(R.style.popwin_anim_style);

		}

	}

	/**
	 * Moves the visualizer into a full-screen popup: the in-page view is released and a fresh
	 * VisualizerView from the popup layout is linked, given the current renderer and the same
	 * listeners, so only one view is linked at a time. The unfullscreen button starts visible and
	 * the 3000 ms hide timer restarts. The caller shows the popup after this returns.
	 */
	private void initVisualizerPopWindow() {
		visualizerPopupWindow = null;
		View visualizerlayout = getLayoutInflater().inflate(R.layout.visualizer_popwindow, null);
		if (visualizerView != null) {
			visualizerView.release();
			visualizerView = null;
		}

		visualizerView = (VisualizerView) visualizerlayout.findViewById(R.id.visualizer);
		visualizerView.link(0);
		changeVisualizer(null);
		visualizerView.setOnClickListener(mVisualizerListener);
		visualizerView.setOnTouchListener(mVisualizerTouchListener);
		unFullscreen = visualizerlayout.findViewById(R.id.unfull);
		unFullscreen.setOnClickListener(this);
		unFullscreen.setVisibility(View.VISIBLE);
		isUnFullbtnVisble = true;
		Animation a = AnimationUtils.loadAnimation(EQActivity.this, R.anim.full_btn_show);
		unFullscreen.startAnimation(a);
		cancelDelayHide();
		hideControllerDelay();

		visualizerPopupWindow = new PopupWindow(visualizerlayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		visualizerPopupWindow.setOutsideTouchable(true);
		visualizerPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		visualizerPopupWindow.setFocusable(true);
		// With clipping off the popup may extend beyond the screen bounds, covering the areas
		// under the transparent system bars.
		visualizerPopupWindow.setClippingEnabled(false);
		visualizerPopupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				if (visualizerView != null) {
					visualizerView.release();
					visualizerView = null;
				}

				visualizerView = (VisualizerView) EQActivity.this.findViewById(R.id.visualizer);
				visualizerView.link(0);
				changeVisualizer(null);
				visualizerView.setOnClickListener(mVisualizerListener);
				visualizerView.setOnTouchListener(mVisualizerTouchListener);
				isUnFullbtnVisble = false;

			}
		});
		visualizerPopupWindow.setAnimationStyle(R.style.popwin_anim_style1);

	}

	/**
	 * A tap on the visualizer moves to the next renderer, but only while its control button shows:
	 * the unfullscreen button inside the popup, or in page the fullscreen button, which also needs
	 * music playing. A tap while the controls are hidden is consumed by mVisualizerTouchListener
	 * and only reveals them.
	 */
	private View.OnClickListener mVisualizerListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			MobclickAgent.onEvent(EQActivity.this, "mVisualizerListener");

			if (visualizerPopupWindow != null && visualizerPopupWindow.isShowing()) {
				if (isUnFullbtnVisble) {
					changeVisualizer(v);
				}
			} else {
				if (play.getVisibility() == View.GONE && isFullbtnVisble) {
					changeVisualizer(v);
				}
			}

		}
	};
	/**
	 * When a control button is visible, any touch restarts the hide timer and returns false so the
	 * click still reaches mVisualizerListener. When both are hidden, ACTION_DOWN reveals them and
	 * every event returns true, consuming the gesture so the same tap does not also change
	 * renderer.
	 */
	private View.OnTouchListener mVisualizerTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean res = false;
			if (isUnFullbtnVisble) {
				cancelDelayHide();
				hideControllerDelay();
			} else if (isFullbtnVisble) {
				cancelDelayHide();
				hideControllerDelay();
			}

			else {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// In-page buttons appear only while music plays, shown by the play button
					// being gone; the popup's button only while the popup is showing.
					if (play.getVisibility() == View.GONE) {
						if (fullscreen.getVisibility() == View.GONE) {
							fullscreen.setVisibility(View.VISIBLE);
							isFullbtnVisble = true;
							Animation a = AnimationUtils.loadAnimation(EQActivity.this, R.anim.full_btn_show);
							fullscreen.startAnimation(a);
							moreVisualBtn.setVisibility(View.VISIBLE);
							moreVisualBtn.startAnimation(a);
						}
					}
					if (visualizerPopupWindow != null && visualizerPopupWindow.isShowing()) {
						if (unFullscreen.getVisibility() == View.GONE) {
							unFullscreen.setVisibility(View.VISIBLE);
							isUnFullbtnVisble = true;
							Animation a = AnimationUtils.loadAnimation(EQActivity.this, R.anim.full_btn_show);
							unFullscreen.startAnimation(a);

						}

					}

					cancelDelayHide();
					hideControllerDelay();
				}
				res = true;
			}
			return res;
		}
	};
	private ServiceConnection serviceConnection = new ServiceConnection() {
		// Keeps the first binder proxy it receives. The try block copies service state into the
		// controls; isInit is set only at its end, so the setProgress calls here do not write band
		// levels back to the service.
		public void onServiceConnected(ComponentName classname, IBinder obj) {
			if (mService == null) {
				mService = IEqualizerService.Stub.asInterface(obj);
			}
			try {
				EQService.is_First_start_Service = false;
				bar1.setMax(EQService.MAX_EQ_LEVEL);
				bar2.setMax(EQService.MAX_EQ_LEVEL);
				bar3.setMax(EQService.MAX_EQ_LEVEL);
				bar4.setMax(EQService.MAX_EQ_LEVEL);
				bar5.setMax(EQService.MAX_EQ_LEVEL);
				// Service band levels are centred on zero while sliders run from 0 to
				// MAX_EQ_LEVEL, so half is added. Example: if MAX_EQ_LEVEL were 30, a band level
				// of -3 would put the thumb at 12.
				int half = EQService.MAX_EQ_LEVEL / 2;
				bar1.setProgress(mService.getBandLevel(0) + half);
				bar2.setProgress(mService.getBandLevel(1) + half);
				bar3.setProgress(mService.getBandLevel(2) + half);
				bar4.setProgress(mService.getBandLevel(3) + half);
				bar5.setProgress(mService.getBandLevel(4) + half);

				// Looks for the first preset whose five levels equal the service's: each mismatch
				// labels the screen "user" and moves on, and the first full match sets its name
				// and stops. With an empty list the label stays as it was; with no match it ends
				// as "user" and isUser is true. The notification is refreshed on each pass.
				for (int i = 0; i < presetEqualizers.size(); i++) {
					if (mService.getBandLevel(0) != presetEqualizers.get(i).getArg1() ||

					mService.getBandLevel(1) != presetEqualizers.get(i).getArg2() ||

					mService.getBandLevel(2) != presetEqualizers.get(i).getArg3() ||

					mService.getBandLevel(3) != presetEqualizers.get(i).getArg4() ||

					mService.getBandLevel(4) != presetEqualizers.get(i).getArg5()) {
						preset_tv.setText(R.string.user);
						EQService.PRESET_NAME = getString(R.string.user);

						if (mService != null) {
							mService.updatenotification(true);
						}

						isUser = true;

					} else {
						preset_tv.setText(presetEqualizers.get(i).getName());
						EQService.PRESET_NAME = presetEqualizers.get(i).getName();

						if (mService != null) {
							mService.updatenotification(true);
						}

						isUser = false;
						break;
					}
				}

				// Reverse of the reverb popup table: value 0 shows reverb_names[6] and a value k
				// from 1 to 6 shows reverb_names[k - 1]; any other value leaves the label
				// unchanged.
				switch (mService.getReverb()) {
				case 0:
					reverb_tv.setText(reverb_names[6]);
					break;
				case 1:
					reverb_tv.setText(reverb_names[0]);
					break;
				case 2:

					reverb_tv.setText(reverb_names[1]);
					break;
				case 3:
					reverb_tv.setText(reverb_names[2]);
					break;
				case 4:
					reverb_tv.setText(reverb_names[3]);
					break;
				case 5:
					reverb_tv.setText(reverb_names[4]);
					break;
				case 6:
					reverb_tv.setText(reverb_names[5]);
					break;

				}

				// Volume becomes a knob angle as volume / MAXVOLUME of the knob's Arc, offset by
				// minArc. Example: if MAXVOLUME were 15, volume 5 would put the knob one third of
				// the way along Arc. Zero volume pins both the knob and the arc at minArc.
				float currentVolume = mService.getCurrentVolume();
				if (currentVolume > 0) {
					volumeRotatView.setDegree(currentVolume / EQService.MAXVOLUME * volumeRotatView.Arc + volumeRotatView.minArc);
					volumeView.setDegree(currentVolume / EQService.MAXVOLUME * volumeRotatView.Arc + volumeRotatView.minArc);
					volumeRotatView.setEnabled(true);
				} else {
					volumeRotatView.setDegree(volumeRotatView.minArc);
					volumeView.setDegree(volumeRotatView.minArc);
				}

				volume_tv.setText((int) currentVolume + "");
				oldVolume = currentVolume;

				// Bass and virtualizer strengths are treated here as 0 to 1000: strength / 1000 of
				// Arc past minArc, plus the 12-step index used for vibration ticks. Example: 500
				// gives half of Arc and step (int) (0.5 * 12) = 6.
				float bass = mService.getBassLevel();

				bassRotatView.setDegree(bass / 1000 * bassRotatView.Arc + bassRotatView.minArc);

				bassView.setDegree(bass / 1000 * bassRotatView.Arc + bassRotatView.minArc);
				oldBass = (int) (bass / 1000 * 12);

				float vir = mService.getVirtualizer();
				virtualizerRotatView.setDegree(vir / 1000 * virtualizerRotatView.Arc + virtualizerRotatView.minArc);
				virtualizerView.setDegree(vir / 1000 * virtualizerRotatView.Arc + virtualizerRotatView.minArc);
				oldVirtualizer = (int) (vir / 1000 * 12);

				// The off state greys the labels and disables the sliders, pickers and knobs; the
				// on branch re-enables the pickers and knobs and does not touch the sliders'
				// enabled state.
				if (!mService.getIsEqOn()) {
					bar1.setEnabled(false);
					bar2.setEnabled(false);
					bar3.setEnabled(false);
					bar4.setEnabled(false);
					bar5.setEnabled(false);
					preset_tv.setEnabled(false);
					reverb_tv.setEnabled(false);
					eq_off_on_btn.setImageResource(R.drawable.eq_off);

					virtualizerRotatView.setEnabled(false);
					bassRotatView.setEnabled(false);

					tv1.setTextColor(Color.rgb(0x66, 0x66, 0x66));
					tv2.setTextColor(Color.rgb(0x66, 0x66, 0x66));
					tv3.setTextColor(Color.rgb(0x66, 0x66, 0x66));
					tv4.setTextColor(Color.rgb(0x66, 0x66, 0x66));
					tv5.setTextColor(Color.rgb(0x66, 0x66, 0x66));
					preset_tv.setTextColor(Color.rgb(0x66, 0x66, 0x66));
					reverb_tv.setTextColor(Color.rgb(0x66, 0x66, 0x66));
					bassView.setImageResource(R.drawable.progress_bar_bg_off);
					virtualizerView.setImageResource(R.drawable.progress_bar_bg_off);

				} else {

					preset_tv.setEnabled(true);
					reverb_tv.setEnabled(true);
					eq_off_on_btn.setImageResource(R.drawable.eq_on);

					virtualizerRotatView.setEnabled(true);
					bassRotatView.setEnabled(true);

					preset_tv.setTextColor(Color.rgb(0xd1, 0xd1, 0xd1));
					reverb_tv.setTextColor(Color.rgb(0xf6, 0xcb, 0x7d));
					tv1.setTextColor(Color.rgb(0xff, 0xff, 0xff));
					tv2.setTextColor(Color.rgb(0xff, 0xff, 0xff));
					tv3.setTextColor(Color.rgb(0xff, 0xff, 0xff));
					tv4.setTextColor(Color.rgb(0xff, 0xff, 0xff));
					tv5.setTextColor(Color.rgb(0xff, 0xff, 0xff));
					bassView.setImageResource(R.drawable.progress_bar_bg_on);
					virtualizerView.setImageResource(R.drawable.progress_bar_bg_on);
				}

				// The launch action picks the first page: the notification action follows the
				// "from notification" preference, the ".Bass" action always opens the equalizer
				// page, and any other launch follows the "equalizer first" preference.
				String aciton = getIntent().getAction();
				if ((EqualizerUtils.APP_PACKAGE + ".EQActivity").equals(aciton)) { // start
																					// up
																					// from
																					// notification
					if (mIsStartEqualizerFromNotificaton) {
						equalizer_layout.setVisibility(View.VISIBLE);
						audio_layout.setVisibility(View.GONE);
					} else {
						equalizer_layout.setVisibility(View.GONE);
						audio_layout.setVisibility(View.VISIBLE);
					}

				} else if ((EqualizerUtils.APP_PACKAGE + ".EQActivity.Bass").equals(aciton)) {
					audio_layout.setVisibility(View.GONE);
					equalizer_layout.setVisibility(View.VISIBLE);
				} else {
					if (mIsStartEqualizerFirst) {
						equalizer_layout.setVisibility(View.VISIBLE);
						audio_layout.setVisibility(View.GONE);
					} else {
						equalizer_layout.setVisibility(View.GONE);
						audio_layout.setVisibility(View.VISIBLE);
					}
				}

				if (mIsEnableReverb) {
					reverb_tv.setVisibility(View.VISIBLE);
				} else {
					reverb_tv.setVisibility(View.GONE);
				}

				// The visualizer is linked only once the service is connected, and the fullscreen
				// button appears at once if music is already playing.
				visualizerView.link(0);
				changeVisualizer(null);

				if (play.getVisibility() == View.GONE) {
					fullscreen.setVisibility(View.VISIBLE);
					isFullbtnVisble = true;
					Animation a = AnimationUtils.loadAnimation(EQActivity.this, R.anim.volume_tv_show);
					fullscreen.startAnimation(a);
				}

				// From here on the slider and knob listeners write to the service and may vibrate.
				isInit = true;

			} catch (RemoteException e) {
				e.printStackTrace();
			}

		}

		// Handlers that check mService for null stop calling the service after this.
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}
	};

	/**
	 * Handles the three service actions registered in onCreate: exit finishes the activity, the
	 * sound-state action refreshes the play and fullscreen buttons as onResume does, and the
	 * UI-update action mirrors the on/off state into every control.
	 */
	private BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(EQService.Exit_ACTION)) {
				finish();
			} else if (intent.getAction().equals(EQService.SOUND_STATE_CHANGE_ACTION)) {

				if (play != null) {
					if (mAudioManager.isMusicActive()) {
						play.setVisibility(View.GONE);
						fullscreen.setVisibility(View.VISIBLE);
						isFullbtnVisble = true;
						Animation a = AnimationUtils.loadAnimation(EQActivity.this, R.anim.volume_tv_show);
						fullscreen.startAnimation(a);
						cancelDelayHide();
						hideControllerDelay();
					} else {
						play.setVisibility(View.VISIBLE);
					}
				}

			} else if (intent.getAction().equals(EQService.UPDATE_UI_ACTION)) {

				// The on/off state is read from the service rather than the intent, so nothing
				// changes before the service is bound.
				if (mService != null) {
					try {
						boolean isEqOn = mService.getIsEqOn();

						if (!isEqOn) {
							bar1.setEnabled(false);
							bar2.setEnabled(false);
							bar3.setEnabled(false);
							bar4.setEnabled(false);
							bar5.setEnabled(false);
							preset_tv.setEnabled(false);
							preset_tv.setTextColor(Color.rgb(0x66, 0x66, 0x66));
							reverb_tv.setEnabled(false);
							reverb_tv.setTextColor(Color.rgb(0x66, 0x66, 0x66));
							eq_off_on_btn.setImageResource(R.drawable.eq_off);
							virtualizerRotatView.setEnabled(false);
							bassRotatView.setEnabled(false);
							bassView.setImageResource(R.drawable.progress_bar_bg_off);
							virtualizerView.setImageResource(R.drawable.progress_bar_bg_off);
							tv1.setTextColor(Color.rgb(0x66, 0x66, 0x66));
							tv2.setTextColor(Color.rgb(0x66, 0x66, 0x66));
							tv3.setTextColor(Color.rgb(0x66, 0x66, 0x66));
							tv4.setTextColor(Color.rgb(0x66, 0x66, 0x66));
							tv5.setTextColor(Color.rgb(0x66, 0x66, 0x66));
						} else {
							bar1.setEnabled(true);
							bar2.setEnabled(true);
							bar3.setEnabled(true);
							bar4.setEnabled(true);
							bar5.setEnabled(true);
							preset_tv.setEnabled(true);
							preset_tv.setTextColor(Color.rgb(0xd1, 0xd1, 0xd1));
							reverb_tv.setEnabled(true);
							reverb_tv.setTextColor(Color.rgb(0xf6, 0xcb, 0x7d));
							tv1.setTextColor(Color.rgb(0xff, 0xff, 0xff));
							tv2.setTextColor(Color.rgb(0xff, 0xff, 0xff));
							tv3.setTextColor(Color.rgb(0xff, 0xff, 0xff));
							tv4.setTextColor(Color.rgb(0xff, 0xff, 0xff));
							tv5.setTextColor(Color.rgb(0xff, 0xff, 0xff));
							eq_off_on_btn.setImageResource(R.drawable.eq_on);
							virtualizerRotatView.setEnabled(true);
							bassRotatView.setEnabled(true);
							virtualizerView.setImageResource(R.drawable.progress_bar_bg_on);
							bassView.setImageResource(R.drawable.progress_bar_bg_on);

						}

					} catch (RemoteException e) {
						e.printStackTrace();
					}

				}

			}
		}

	};

	/**
	 * Looks up and wires every control on main_layout; it must run after setContentView and before
	 * the service binds, since onServiceConnected uses these fields. The knob and slider listeners
	 * set here are where user changes are written to the service.
	 */
	public void initView() {
		playIconLayout = findViewById(R.id.promotion_play_icon_layout);
		icon_img = (ImageView) findViewById(R.id.promotion_play_icon_layout_icon);
		app_info = (TextView) findViewById(R.id.promotion_play_icon_layout_app_info);
		vb = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		main_layout = findViewById(R.id.main_layout);
		audio_layout = findViewById(R.id.audio_layout);
		equalizer_layout = findViewById(R.id.equalizer_layout);
		play = (ImageView) findViewById(R.id.play);
		play.setOnClickListener(this);
		fullscreen = findViewById(R.id.full);
		fullscreen.setOnClickListener(this);
		moreVisualBtn = findViewById(R.id.moreVisualBtn);
		moreVisualBtn.setOnClickListener(this);
		eq_btn = findViewById(R.id.eq_btn);
		eq_btn.setOnClickListener(this);
		settings_btn = findViewById(R.id.settings_btn);
		settings_btn.setOnClickListener(this);
		close_btn = findViewById(R.id.close_btn);
		close_btn.setOnClickListener(this);
		// A long press sends CLOSE_ACTION to the service and finishes this activity.
		close_btn.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				startService(new Intent(EQActivity.this, EQService.class).setAction(EQService.CLOSE_ACTION));
				if (mIsVibration && isInit) {
					vb.vibrate(new long[] { 0, 30 }, -1);
				}

				finish();
				return false;
			}
		});
		visualizerView = (VisualizerView) findViewById(R.id.visualizer);
		back_btn = findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		preset_tv = (TextView) findViewById(R.id.preset_tv);
		preset_tv.setOnClickListener(this);
		reverb_tv = (TextView) findViewById(R.id.reverb);
		reverb_tv.setOnClickListener(this);
		volume_tv = (TextView) findViewById(R.id.volume_tv);
		eq_off_on_btn = (ImageView) findViewById(R.id.eq_off_on_btn);
		eq_off_on_btn.setOnClickListener(this);
		volumeRotatView = (RotatView) findViewById(R.id.myRotatView);
		volumeRotatView.setArc(32);
		bassRotatView = (RotatView) findViewById(R.id.bassRotatView);
		bassRotatView.setArc(46);
		virtualizerRotatView = (RotatView) findViewById(R.id.virtualizerRotatView);
		virtualizerRotatView.setArc(46);
		visualizerView.setOnClickListener(mVisualizerListener);
		visualizerView.setOnTouchListener(mVisualizerTouchListener);

		volumeView = (ArcProgressView) findViewById(R.id.volume_level);

		volumeView.setImageResource(R.drawable.volume_level);

		volumeView_bg = (ArcProgressView) findViewById(R.id.volume_level_bg);
		volumeView_bg.setImageResource(R.drawable.volume_level_defalt);
		// The background arcs are drawn as full 360-degree rings behind the level arcs.
		volumeView_bg.setDegree(360);

		bassView_bg = (ArcProgressView) findViewById(R.id.bassboot_level_bg);
		bassView_bg.setImageResource(R.drawable.progress_bar_bg);
		bassView_bg.setDegree(360);

		virtualizerView_bg = (ArcProgressView) findViewById(R.id.virtualizer_level_bg);
		virtualizerView_bg.setImageResource(R.drawable.progress_bar_bg);
		virtualizerView_bg.setDegree(360);

		bassView = (ArcProgressView) findViewById(R.id.bassboot_level);

		virtualizerView = (ArcProgressView) findViewById(R.id.virtualizer_level);

		bar1 = (SeekBar) findViewById(R.id.eq_bar1);
		bar2 = (SeekBar) findViewById(R.id.eq_bar2);
		bar3 = (SeekBar) findViewById(R.id.eq_bar3);
		bar4 = (SeekBar) findViewById(R.id.eq_bar4);
		bar5 = (SeekBar) findViewById(R.id.eq_bar5);
		bar1_bg = findViewById(R.id.bar1_bg);
		bar2_bg = findViewById(R.id.bar2_bg);
		bar3_bg = findViewById(R.id.bar3_bg);
		bar4_bg = findViewById(R.id.bar4_bg);
		bar5_bg = findViewById(R.id.bar5_bg);

		// Loaded here so the reverb tables in onServiceConnected and the reverb popup can index
		// it.
		reverb_names = getResources().getStringArray(R.array.reverb_valune);
		tv1 = (TextView) findViewById(R.id.bar1_bottom_tv);
		tv2 = (TextView) findViewById(R.id.bar2_bottom_tv);
		tv3 = (TextView) findViewById(R.id.bar3_bottom_tv);
		tv4 = (TextView) findViewById(R.id.bar4_bottom_tv);
		tv5 = (TextView) findViewById(R.id.bar5_bottom_tv);

		// getDeta_degree() is scaled by the stream maximum and truncated, and setVolume is called
		// only when that integer differs from oldVolume. Example: 0.5 with a maximum of 15 gives
		// (int) 7.5 = 7. The knob and arc still follow dataDegree when the integer is unchanged;
		// nothing happens before the service is bound.
		volumeRotatView.setOnChangeListener(new RotatView.OnChangeListener() {
			@Override
			public void onChange(float dataDegree) {
				try {
					if (mService != null) {
						int now = (int) (volumeRotatView.getDeta_degree() * mService.getMaxVolume());
						if (oldVolume != now) {
							mService.setVolume(now);
							if (mIsVibration) {
								vb.vibrate(new long[] { 0, 20 }, -1);
							}

							volume_tv.setText(now + "");
							oldVolume = now;
						}
						volumeView.setDegree(dataDegree);
						volumeRotatView.setDegree(dataDegree);
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		});

		// The 12-step index gives a vibration tick on each step change, while setBassLevel is sent
		// on every move, the same position scaled to 0 to 1000. A second tick fires whenever the
		// knob's whole-degree angle is a multiple of 22, for example 44 or 66.
		bassRotatView.setOnChangeListener(new RotatView.OnChangeListener() {
			@Override
			public void onChange(float dataDegree) {
				try {
					int now = (int) (bassRotatView.getDeta_degree() * 12);

					if (oldBass != now) {

						if (mIsVibration && isInit) {
							vb.vibrate(new long[] { 0, 20 }, -1);
						}

						oldBass = now;
					}
					mService.setBassLevel((int) (bassRotatView.getDeta_degree() * 1000));

					bassView.setDegree(bassRotatView.getDegree());

					if ((int) (bassRotatView.getDegree()) % 22 == 0) {
						if (mIsVibration && isInit) {
							vb.vibrate(new long[] { 0, 20 }, -1);
						}
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		});

		// Same scheme as the bass knob: 12 steps for ticks, 0 to 1000 sent to setVirtualizer, and
		// an extra tick at multiples of 22 degrees.
		virtualizerRotatView.setOnChangeListener(new RotatView.OnChangeListener() {
			@Override
			public void onChange(float dataDegree) {
				try {
					int now = (int) (virtualizerRotatView.getDeta_degree() * 12);
					if (oldVirtualizer != now) {
						if (mIsVibration && isInit) {
							vb.vibrate(new long[] { 0, 20 }, -1);
						}
						oldVirtualizer = now;
					}
					mService.setVirtualizer((int) (virtualizerRotatView.getDeta_degree() * 1000));

					virtualizerView.setDegree(virtualizerRotatView.getDegree());

					if ((int) (virtualizerRotatView.getDegree()) % 22 == 0) {
						if (mIsVibration && isInit) {

							vb.vibrate(new long[] { 0, 20 }, -1);

						}
					}

				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		});

		// One listener per slider; n captures the band index 0 to 4 so each slider drives its own
		// band and label.
		SeekBar[] eq_bars = { bar1, bar2, bar3, bar4, bar5 };
		final TextView[] tvs = { tv1, tv2, tv3, tv4, tv5 };
		for (int i = 0; i < eq_bars.length; i++) {

			final int n = i;
			eq_bars[n].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					try {
						if (mService != null) {
							if (isInit) {
								mService.setBandLevel(n, progress - EQService.MAX_EQ_LEVEL / 2);

								for (int i = 0; i < presetEqualizers.size(); i++) {
									if (mService.getBandLevel(0) != presetEqualizers.get(i).getArg1() ||

									mService.getBandLevel(1) != presetEqualizers.get(i).getArg2() ||

									mService.getBandLevel(2) != presetEqualizers.get(i).getArg3() ||

									mService.getBandLevel(3) != presetEqualizers.get(i).getArg4() ||

									mService.getBandLevel(4) != presetEqualizers.get(i).getArg5()) {
										preset_tv.setText(R.string.user);
										EQService.PRESET_NAME = getString(R.string.user);
										if (mService != null) {
											mService.updatenotification(true);
										}
										isUser = true;
									} else {
										preset_tv.setText(presetEqualizers.get(i).getName());
										EQService.PRESET_NAME = presetEqualizers.get(i).getName();
										if (mService != null) {
											mService.updatenotification(true);
										}
										isUser = false;
										break;
									}
								}

							}

						}
						tvs[n].setText((progress - EQService.MAX_EQ_LEVEL / 2) + "");

						if (mIsVibration && isInit) {
							vb.vibrate(new long[] { 0, 20 }, -1);
						}

					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			});

		}

	}

	/**
	 * Rebuilds the preset popup on every call: reloads presets from the database, inflates a fresh
	 * list and save row, and wires the save, select, rename and delete dialogs. The popup width
	 * comes from preset_tv, so preset_tv must be laid out.
	 */
	private void initPresetPopupWindow() {
		presetPopupWindow = null;
		presetEqualizers = DbMgr.query();
		View presetWindowView = getLayoutInflater().inflate(R.layout.preset_list_layout, null);
		preset_list = (ListView) presetWindowView.findViewById(R.id.preset_list);
		preset_save_user = (TextView) presetWindowView.findViewById(R.id.save_user);
		preset_save_user.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (presetPopupWindow.isShowing()) {
					presetPopupWindow.dismiss();
				}

				// The dialog is shown first, then its window gets a transparent background and the
				// save_preset layout as content.
				final Dialog dlg = new Dialog(EQActivity.this);
				dlg.show();
				dlg.setCanceledOnTouchOutside(false);
				Window window = dlg.getWindow();
				window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

				View v1 = LayoutInflater.from(EQActivity.this).inflate(R.layout.save_preset, null);
				window.setContentView(v1);

				final EditText etv = (EditText) v1.findViewById(R.id.rename_etv);
				etv.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard is forced open for the name field; each path that closes this
				// dialog hides it again.
				imm.showSoftInput(etv, InputMethodManager.SHOW_FORCED);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
				v1.findViewById(R.id.save).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Empty names are refused with a toast. A new preset takes its five levels
						// from the band labels, so those must hold plain integers.
						if (!etv.getText().toString().equals("")) {
							PresetEqualizer p = new PresetEqualizer();
							p.setName(etv.getText().toString());
							p.setArg1(Integer.parseInt(tv1.getText().toString()));
							p.setArg2(Integer.parseInt(tv2.getText().toString()));
							p.setArg3(Integer.parseInt(tv3.getText().toString()));
							p.setArg4(Integer.parseInt(tv4.getText().toString()));
							p.setArg5(Integer.parseInt(tv5.getText().toString()));

							try {
								DbMgr.add(p);
								preset_tv.setText(etv.getText().toString());
								EQService.PRESET_NAME = etv.getText().toString();
								if (mService != null) {
									mService.updatenotification(true);
								}

								isUser = false;
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								if (imm.isActive()) {
									imm.hideSoftInputFromWindow(etv.getWindowToken(), 0); // 强制隐藏键盘
								}

								dlg.dismiss();
							} catch (Exception e) {
								// A message starting with "UNIQUE" is read as a duplicate name: a
								// second dialog offers to overwrite that preset with the current
								// levels through update, and its cancel returns to the name
								// dialog. Any other exception leaves the name dialog open.
								if (e.getMessage().startsWith("UNIQUE")) {
									final Dialog dlg1 = new Dialog(EQActivity.this);
									dlg1.show();
									dlg1.setCanceledOnTouchOutside(false);
									Window window = dlg1.getWindow();
									window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

									View v1 = LayoutInflater.from(EQActivity.this).inflate(R.layout.replace_preset, null);
									window.setContentView(v1);
									final View overwrite = v1.findViewById(R.id.replace);
									overwrite.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {

											PresetEqualizer p = new PresetEqualizer();
											p.setName(etv.getText().toString());
											p.setArg1(Integer.parseInt(tv1.getText().toString()));
											p.setArg2(Integer.parseInt(tv2.getText().toString()));
											p.setArg3(Integer.parseInt(tv3.getText().toString()));
											p.setArg4(Integer.parseInt(tv4.getText().toString()));
											p.setArg5(Integer.parseInt(tv5.getText().toString()));
											// Overwrites by name; afterwards both the replace
											// dialog and the name dialog close.
											DbMgr.update(p, etv.getText().toString());
											preset_tv.setText(etv.getText().toString());
											EQService.PRESET_NAME = etv.getText().toString();
											try {
												if (mService != null) {
													mService.updatenotification(true);
												}

											} catch (RemoteException e) {
											}
											isUser = false;

											InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
											if (imm.isActive()) {
												imm.hideSoftInputFromWindow(overwrite.getWindowToken(), 0); // 强制隐藏键盘
											}

											dlg1.dismiss();

											dlg.dismiss();
										}
									});

									View cancel = v1.findViewById(R.id.cancel);
									cancel.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											dlg1.cancel();
										}
									});
								}
							}
						} else {

							Toast.makeText(EQActivity.this, getString(R.string.enter_preset_name_hint), Toast.LENGTH_SHORT).show();
						}

					}
				});
				View cancel = v1.findViewById(R.id.cancel);
				cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						if (imm.isActive()) {
							imm.hideSoftInputFromWindow(etv.getWindowToken(), 0); // 强制隐藏键盘
						}

						dlg.dismiss();
					}
				});
			}
		});
		// The save row appears only while the current bands match no preset.
		if (isUser) {
			preset_save_user.setVisibility(View.VISIBLE);
		} else {
			preset_save_user.setVisibility(View.GONE);
		}
		presetListAdapter adapter = new presetListAdapter(this, presetEqualizers);
		preset_list.setAdapter(adapter);
		// Selecting a preset labels it, then sets all five sliders; their onProgressChanged
		// handlers send each level to the service, so there is no separate apply call here.
		preset_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				preset_tv.setText(presetEqualizers.get(position).getName());
				EQService.PRESET_NAME = presetEqualizers.get(position).getName();
				isUser = false;
				if (presetPopupWindow.isShowing()) {
					presetPopupWindow.dismiss();
				}
				try {
					if (mService != null) {
						mService.updatenotification(true);
					}

					SeekBar[] bar = { bar1, bar2, bar3, bar4, bar5 };

					int half = EQService.MAX_EQ_LEVEL / 2;
					bar[0].setProgress(presetEqualizers.get(position).getArg1() + half);
					bar[1].setProgress(presetEqualizers.get(position).getArg2() + half);
					bar[2].setProgress(presetEqualizers.get(position).getArg3() + half);
					bar[3].setProgress(presetEqualizers.get(position).getArg4() + half);
					bar[4].setProgress(presetEqualizers.get(position).getArg5() + half);

				} catch (RemoteException e) {
					e.printStackTrace();
				}

			}
		});

		// A long press opens an edit dialog for the pressed preset with rename, delete and cancel.
		// presetEqualizers keeps its entries until the popup is rebuilt, so position still indexes
		// the same preset inside these handlers.
		preset_list.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (mIsVibration && isInit) {
					vb.vibrate(new long[] { 0, 30 }, -1);
				}

				if (presetPopupWindow.isShowing()) {
					presetPopupWindow.dismiss();
				}
				final Dialog dlg = new Dialog(EQActivity.this);
				dlg.show();
				dlg.setCanceledOnTouchOutside(false);
				Window window = dlg.getWindow();
				window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				View v = LayoutInflater.from(EQActivity.this).inflate(R.layout.edit_preset, null);
				window.setContentView(v);

				final EditText etv = (EditText) v.findViewById(R.id.rename_etv);
				etv.setText(presetEqualizers.get(position).getName());
				etv.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(etv, InputMethodManager.SHOW_FORCED);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
				View delete = v.findViewById(R.id.delete);
				delete.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Deleting the preset currently shown on screen falls back to the "user"
						// label.
						DbMgr.delete(presetEqualizers.get(position));

						if (preset_tv.getText().equals(presetEqualizers.get(position).getName())) {

							preset_tv.setText(R.string.user);
							EQService.PRESET_NAME = getString(R.string.user);

							if (mService != null) {
								try {
									mService.updatenotification(true);
								} catch (RemoteException e) {
								}

							}
							isUser = true;
						}

						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						if (imm.isActive()) {
							imm.hideSoftInputFromWindow(etv.getWindowToken(), 0); // 强制隐藏键盘
						}

						dlg.dismiss();
					}
				});
				View save = v.findViewById(R.id.save);
				save.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!etv.getText().toString().equals("")) {
							try {
								// Renames through update(preset, newName); the screen label
								// follows only when it showed the old name. A "UNIQUE" message
								// means the name is taken, and a toast says so while the dialog
								// stays open.
								DbMgr.update(presetEqualizers.get(position), etv.getText().toString());

								if (preset_tv.getText().equals(presetEqualizers.get(position).getName())) {

									preset_tv.setText(etv.getText().toString());
									EQService.PRESET_NAME = etv.getText().toString();

									if (mService != null)

									{

										mService.updatenotification(true);
									}

									isUser = false;
								}
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								if (imm.isActive()) {
									imm.hideSoftInputFromWindow(etv.getWindowToken(), 0); // 强制隐藏键盘
								}

								dlg.dismiss();
							} catch (Exception e) {
								if (e.getMessage().startsWith("UNIQUE")) {
									Toast.makeText(EQActivity.this, getString(R.string.toast_isHavePreset), Toast.LENGTH_SHORT).show();
								}
							}
						} else {
							Toast.makeText(EQActivity.this, getString(R.string.enter_preset_name_hint), Toast.LENGTH_SHORT).show();
						}
					}
				});
				View cancel = v.findViewById(R.id.cancel);
				cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						if (imm.isActive()) {
							imm.hideSoftInputFromWindow(etv.getWindowToken(), 0); // 强制隐藏键盘
						}

						dlg.dismiss();
					}
				});

				return false;
			}
		});

		// Width matches preset_tv so the drop-down lines up with its anchor.
		presetPopupWindow = new PopupWindow(presetWindowView, preset_tv.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
		presetPopupWindow.setOutsideTouchable(true);
		presetPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		presetPopupWindow.setFocusable(true);
		presetPopupWindow.setAnimationStyle(R.style.popwin_anim_style);

	}

	/**
	 * Chooses the renderer from the shared EQService.visualizer_index: a non-null view, meaning a
	 * tap, advances it first, while null only rebuilds the current one, as after re-linking or a
	 * colorful-setting change. The prefix increment runs before % 4 and the result is stored, so 3
	 * wraps to 0: ++3 = 4, 4 % 4 = 0. Each case clears the old renderers so one is active; nothing
	 * happens without a visualizer view.
	 */
	public void changeVisualizer(View v) {

		if (visualizerView != null) {
			if (v != null) {
				EQService.visualizer_index = ++EQService.visualizer_index % 4;
			}

			switch (EQService.visualizer_index) {
			case 0:
				visualizerView.clearRenderers();
				addBarGraphRenderers();
				break;
			case 1:
				visualizerView.clearRenderers();
				addCircleBarRenderer();
				break;
			case 2:
				visualizerView.clearRenderers();
				addLineRenderer();
				break;
			case 3:
				visualizerView.clearRenderers();
				addCircleRenderer();
				break;
			}
		}
	}

	/**
	 * Amber bars with 3 px strokes; the last constructor argument is the colorful flag read at
	 * build time, which is why a settings change must rebuild the renderer.
	 */
	private void addBarGraphRenderers() {
		Paint paint = new Paint();
		paint.setStrokeWidth(3f);
		paint.setAntiAlias(true);
		paint.setColor(Color.rgb(244, 192, 125));
		BarGraphRenderer barGraphRendererBottom = new BarGraphRenderer(3, paint, true, mIsEnableColorfulVisualizer);
		visualizerView.addRenderer(barGraphRendererBottom);

	}

	private void addCircleBarRenderer() {
		Paint paint = new Paint();
		paint.setStrokeWidth(8f);
		paint.setAntiAlias(true);
		// LIGHTEN keeps the lighter value per channel of the drawn and existing pixel, so
		// overlapping bars brighten instead of covering each other.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN));
		paint.setColor(Color.argb(255, 244, 192, 125));
		CircleBarRenderer circleBarRenderer = new CircleBarRenderer(paint, 32, mIsEnableColorfulVisualizer);
		visualizerView.addRenderer(circleBarRenderer);
	}

	private void addCircleRenderer() {
		Paint paint = new Paint();
		paint.setStrokeWidth(3f);
		paint.setAntiAlias(true);

		paint.setColor(Color.argb(255, 244, 192, 125));
		CircleRenderer circleRenderer = new CircleRenderer(paint, mIsEnableColorfulVisualizer);
		visualizerView.addRenderer(circleRenderer);
	}

	/**
	 * Two paints: a thin base line at alpha 102 of 255, about 40 percent, and a thick opaque paint
	 * passed as the flash paint.
	 */
	private void addLineRenderer() {
		Paint linePaint = new Paint();
		linePaint.setStrokeWidth(1f);
		linePaint.setAntiAlias(true);
		linePaint.setColor(Color.argb(102, 244, 192, 125));
		Paint lineFlashPaint = new Paint();
		lineFlashPaint.setStrokeWidth(5f);
		lineFlashPaint.setAntiAlias(true);
		lineFlashPaint.setColor(Color.argb(255, 244, 192, 125));
		LineRenderer lineRenderer = new LineRenderer(linePaint, lineFlashPaint, mIsEnableColorfulVisualizer);
		visualizerView.addRenderer(lineRenderer);
	}

	/**
	 * Code 101, returning from the external visualizer, shows a loaded interstitial and after 1000
	 * ms re-finds and re-links the in-page view released before launch. Code 209, returning from
	 * settings, removes the banner if ads were removed there.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 101) {
			if (mEnterInterstitial != null && mEnterInterstitial.isLoaded() && !PromotionSDK.isRemoveAds(EQActivity.this)) {
				mEnterInterstitial.show();
			}
			Runnable r = new Runnable() {

				@Override
				public void run() {

					if (visualizerView != null) {
						visualizerView.release();
						visualizerView = null;
					}

					visualizerView = (VisualizerView) EQActivity.this.findViewById(R.id.visualizer);
					visualizerView.link(0);
					changeVisualizer(null);
					visualizerView.setOnClickListener(mVisualizerListener);
					visualizerView.setOnTouchListener(mVisualizerTouchListener);

				}
			};
			myHandler.postDelayed(r, 1000);

		}
		if (requestCode == 209) {
			if (PromotionSDK.isRemoveAds(EQActivity.this)) {
				if (adLayout != null) {
					adLayout.removeAllViews();
					adLayout.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Main-thread handler whose only message, HIDE_CONTROLER, hides the visualizer buttons; it
	 * also runs the delayed relink posted in onActivityResult.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HIDE_CONTROLER:
				hideController();
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Paired with hideControllerDelay at each call site in this class, cancel first, so at most
	 * one hide message is pending and each touch restarts the countdown.
	 */
	public void cancelDelayHide() {
		myHandler.removeMessages(HIDE_CONTROLER);
	}

	/**
	 * Schedules hideController after TIME, 3000 ms.
	 */
	public void hideControllerDelay() {
		myHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, TIME);
	}

	/**
	 * Listens for the platform's volume-changed broadcast and copies the service's current volume
	 * into the knob, arc and label with the same mapping as onServiceConnected. Updating oldVolume
	 * stops the knob listener from sending the same value straight back.
	 */
	private class MyVolumeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
				try {
					if (mService != null) {

						float currentVolume = mService.getCurrentVolume();
						if (currentVolume > 0) {
							volumeRotatView.setDegree(currentVolume / EQService.MAXVOLUME * volumeRotatView.Arc + volumeRotatView.minArc);
							volumeView.setDegree(currentVolume / EQService.MAXVOLUME * volumeRotatView.Arc + volumeRotatView.minArc);
						} else {
							volumeRotatView.setDegree(volumeRotatView.minArc);
							volumeView.setDegree(volumeRotatView.minArc);
						}

						volume_tv.setText((int) currentVolume + "");
						oldVolume = currentVolume;

					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Undoes what touches revealed: the in-page fullscreen and more buttons with the dismiss
	 * animation, and the popup's unfullscreen button when the popup is showing, clearing the flags
	 * that allow renderer changes.
	 */
	private void hideController() {
		if (fullscreen.getVisibility() == View.VISIBLE) {

			Animation a = AnimationUtils.loadAnimation(EQActivity.this, R.anim.full_btn_dismis);
			fullscreen.startAnimation(a);
			fullscreen.setVisibility(View.GONE);

			moreVisualBtn.setVisibility(View.GONE);
			moreVisualBtn.startAnimation(a);

			isFullbtnVisble = false;
		}
		if (visualizerPopupWindow != null && visualizerPopupWindow.isShowing()) {

			if (unFullscreen.getVisibility() == View.VISIBLE) {

				Animation a = AnimationUtils.loadAnimation(EQActivity.this, R.anim.full_btn_dismis);
				unFullscreen.startAnimation(a);
				unFullscreen.setVisibility(View.GONE);
				isUnFullbtnVisble = false;
			}

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The exit flow is started here and ends the activity itself, so the key event does
			// not go on to the default handling.
			PromotionSDK.exitWithRate(true);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Re-reads only the preference whose key changed, so settings edited while this activity lives
	 * apply at once. Reverb and colorful-visualizer changes also act on the service and the
	 * current renderer.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if (PrefKeys.ENABLE_VIBRATION.equals(key)) {
			mIsVibration = settings.getBoolean(PrefKeys.ENABLE_VIBRATION, true);
		} else if (PrefKeys.START_EQUALIZER_FROM_NOTIFICATION.equals(key)) {
			mIsStartEqualizerFromNotificaton = settings.getBoolean(PrefKeys.START_EQUALIZER_FROM_NOTIFICATION, false);
		} else if (PrefKeys.START_EQUALIZER_FIRST.equals(key)) {
			mIsStartEqualizerFirst = settings.getBoolean(PrefKeys.START_EQUALIZER_FIRST, false);
		} else if (PrefKeys.AUTO_START_ON_BOOT.equals(key)) {
			mIsAutostart = settings.getBoolean(PrefKeys.AUTO_START_ON_BOOT, false);
		} else if (PrefKeys.ENABLE_REVERB.equals(key)) {
			mIsEnableReverb = settings.getBoolean(PrefKeys.ENABLE_REVERB, false);
			try {
				if (mIsEnableReverb) {
					reverb_tv.setVisibility(View.VISIBLE);
					// The stored reverb value uses the key package name plus "reverb_value",
					// default 1, and is re-sent and labelled with the same table as the reverb
					// popup; disabling reverb sends 0. The broad catch also covers a service that
					// is not bound yet.
					int i = settings.getInt(getPackageName() + "reverb_value", 1);
					mService.setReverb(i);
					switch (i) {
					case 0:
						reverb_tv.setText(reverb_names[6]);
						break;
					case 1:
						reverb_tv.setText(reverb_names[0]);
						break;
					case 2:

						reverb_tv.setText(reverb_names[1]);
						break;
					case 3:
						reverb_tv.setText(reverb_names[2]);
						break;
					case 4:
						reverb_tv.setText(reverb_names[3]);
						break;
					case 5:
						reverb_tv.setText(reverb_names[4]);
						break;
					case 6:
						reverb_tv.setText(reverb_names[5]);
						break;

					}
				} else {

					reverb_tv.setVisibility(View.GONE);
					mService.setReverb(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (PrefKeys.ENABLE_COLORFUL_VISUALIZER.equals(key)) {
			mIsEnableColorfulVisualizer = settings.getBoolean(PrefKeys.ENABLE_COLORFUL_VISUALIZER, false);
			// Renderers capture the colorful flag when built, so the current one is rebuilt.
			changeVisualizer(null);
		}
	}

	/**
	 * Hands the loaded promotion entries to PromotionSDK and refreshes its count of new items.
	 */
	@Override
	public void onAppInfoLoaded(ArrayList<GiftEntity> result) {
		PromotionSDK.InitAppInfoList(result);
		PromotionSDK.UpdateNewcount();
	}

	/**
	 * Exit request from PromotionSDK: isExiting makes the interstitial's onAdClosed finish the
	 * exit with exitWithProgress; without a loaded ad the activity finishes at once.
	 */
	@Override
	public void ExitListener() {
		isExiting = true;
		if (mEnterInterstitial != null && mEnterInterstitial.isLoaded() && !PromotionSDK.isRemoveAds(EQActivity.this)) {
			mEnterInterstitial.show();
		} else {
			finish();
		}
	}

	/**
	 * Assigned in onCreate and initView and used across the class.
	 */
	private AudioManager mAudioManager;
	ImageView play;
	private View moreVisualBtn;
	/**
	 * Polls every 50 ms until main_layout has a non-zero size, then sizes the sliders and binds
	 * the service, so onServiceConnected finds measured views. removeCallbacks drops any duplicate
	 * post still queued.
	 */
	Runnable sizeBarsAndBindServiceRunnable = new Runnable() {

		@SuppressWarnings("deprecation")
		@Override
		public void run() {
			View view = EQActivity.this.findViewById(R.id.main_layout);
			if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
				mHandler.removeCallbacks(this);

				mIsVibration = settings.getBoolean(PrefKeys.ENABLE_VIBRATION, true);
				int padding;
				// Padding is half the thumb width, read through getThumb, which exists from Jelly
				// Bean; when that is 0 or unavailable, 30 dp is used, rounded to pixels. Example:
				// density 2.0 gives (int) (60 + 0.5) = 60 px.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					padding = (int) (bar1.getThumb().getBounds().width() * 0.5);
					if (padding == 0) {
						padding = (int) (30 * getResources().getDisplayMetrics().density + 0.5f);
					}
				} else {
					padding = (int) (30 * getResources().getDisplayMetrics().density + 0.5f);
				}
				if (padding == 0) {
					padding = (int) (30 * getResources().getDisplayMetrics().density + 0.5f);
				}

				// One LayoutParams object from bar1_bg is given to all five backgrounds, so they
				// share top and bottom margins equal to the padding set on the sliders.
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bar1_bg.getLayoutParams();
				params.setMargins(0, padding, 0, padding);
				bar1.setThumbOffset(padding);
				bar1.setPadding(padding, 0, padding, 0);
				bar1_bg.setLayoutParams(params);

				bar2.setThumbOffset(padding);
				bar2.setPadding(padding, 0, padding, 0);
				bar2_bg.setLayoutParams(params);

				bar3.setThumbOffset(padding);
				bar3.setPadding(padding, 0, padding, 0);
				bar3_bg.setLayoutParams(params);

				bar4.setThumbOffset(padding);
				bar4.setPadding(padding, 0, padding, 0);
				bar4_bg.setLayoutParams(params);

				bar5.setThumbOffset(padding);
				bar5.setPadding(padding, 0, padding, 0);
				bar5_bg.setLayoutParams(params);

				// Binding comes last; a null token means binding failed and the activity closes.
				mToken = EqualizerUtils.bindToService(EQActivity.this, serviceConnection);
				if (mToken == null) {
					finish();
				}

			} else {
				mHandler.postDelayed(this, 50);
			}
		}
	};
	/**
	 * Created during construction on the main thread, so the polling runnable runs on the UI
	 * thread.
	 */
	Handler mHandler = new Handler();

}
