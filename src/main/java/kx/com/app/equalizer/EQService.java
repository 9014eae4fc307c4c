/*
 * Runs a bound and started service that owns the audio effects on the global output session 0: an
 * Equalizer, a BassBoost, a Virtualizer and a PresetReverb. onCreate opens the equalizer once to
 * read its band level range, loads the band, switch, bass, virtualizer and reverb values from
 * SharedPreferences, registers a broadcast receiver, applies the effects and starts a thread that
 * watches playback. Clients use the AIDL ServiceStub, notification buttons arrive through
 * onStartCommand and other commands arrive through mIntentReceiver. All of these paths lead to the
 * same setters, which store each value and push it to whichever effect objects currently exist.
 * onDestroy releases the effects, saves the values and lowers the volume.
 */
package kx.com.app.equalizer;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import music.volume.equalizer.R;

public class EQService extends Service implements SharedPreferences.OnSharedPreferenceChangeListener {
  /**
   * Extra key read by mIntentReceiver; the value "EqSwitchappwidgetupdate" selects the widget
   * refresh path ahead of any action check.
   */
  public final static String CMDNAME = "command";
  /**
   * Set in onCreate from the STREAM_MUSIC maximum; it is static so that getMaxVolume can return it
   * without reaching the service instance.
   */
  public static int MAXVOLUME;
  public final static String STOP_SERVICE_ACTION = "fenvaro.equalizer.service.stop";
  public final static String SERVICE_ACTION = EqualizerUtils.APP_PACKAGE+".musicservice";
  public final static String CLOSE_ACTION =  EqualizerUtils.APP_PACKAGE+".colse";
  public final static String Exit_ACTION =  EqualizerUtils.APP_PACKAGE+".exit";
  public static int visualizer_index=3;
  private AudioManager mAudioManager;

  /**
   * The EQ level span derived from the maximum band level.
   */
  public static int MAX_EQ_LEVEL = 30;

  /**
   * The name of present EQ
   */
  public static String PRESET_NAME = "CUSTOM";
  /**
   * Whether it is first time start EQ, uses to open EQ directly
   */
  public static boolean is_First_start_Service = true;

  public final static String UPDATE_UI_ACTION = EqualizerUtils.APP_PACKAGE+".updateui";
  public final static String EQ_SWITCH_ACTION = EqualizerUtils.APP_PACKAGE+".eq_switch";
  public final static String SOUND_STATE_CHANGE_ACTION = EqualizerUtils.APP_PACKAGE+".sound_state_change";
  

  /**
   * The minimum level for a EQ band.
   */
  private short minEQLevel;

  /** 
   * The maximum level for a EQ band.
   */
  private short maxEQLevel;

  /**
   * The level of BassBoost, ranging from 0 to 1000.
   */
  private short bassLevel;

  /**
   * The level of virtualizerLevel, ranging from 0 to 1000.
   */
  private short virtualizerLevel;

  /**
   * The value of PresetReverb, ranging from 0 to 6.
   */
  private short reverb_value;

  /**
   * The value of EQ_value, ranging from minEQLevel' to 'maxEQLevel' 
   */
  private int[] EQ_Values;
  
  /**
   * Row p-1 gives the band levels, in decibels, that are applied when reverb preset p (1 to 6) is
   * selected; setReverb multiplies them by 100 to get millibels, so -15 becomes -1500.
   */
  private int[][] EQ_reverb_values={{-15, 15, 0, -15, -15}, {-9, 1, 9, -6, -2}, {15, 15, 15, -15, 15}, {-4, 0, 15, 2, -15}, {-3, 0, 15, 15, 15}, {0, -15, -12, 7, -1}
  };

  /**
   * Millibel defaults for the five bands when nothing is saved; 800 means +8 dB, and setBandLevel
   * clamps these values to the device range.
   */
  private int[] Eq_default_values={0, 800, 1500, 800, 0};

  /**
   * whether is effective Reverb
   */
  private boolean IsReverb = false;
  
  /**
   * Is there music now.
   */
  private boolean ismusicon=false;

  /**
   * Polls the playing state; interrupted in onDestroy.
   */
  private Thread pollThread;

  /**
   * The status bar  notification 
   */
  Notification status;

  /**
   * An object for controlling equalizer
   */
  private Equalizer mEqualizer;

  /**
   * Created only by setReverb for a non-zero preset while the equalizer exists, and released when
   * the preset returns to 0 or when effects are switched off.
   */
  private PresetReverb reverb;

  /**
   * An object for controlling bass boost
   */
  private BassBoost mBassBoost;

  /**
   * An object for controlling virtualizer
   */
  private Virtualizer mVirtualizer;
  
  /**
   * An object for data-preservation
   */
  SharedPreferences settings;

  /**
   * An object for manager of status bar
   */
  NotificationManager mNotificationManager;

  /**
   * If EQ is turn on
   */
  private boolean is_Eq_on;

  /**
   * A single stub per service; it holds the service only through a weak reference.
   */
  private final IBinder mBinder = new ServiceStub(this);
  
  /**
   * Every switch change calls notifyChange on this provider, so the home-screen widget follows
   * is_Eq_on.
   */
  private EqSwitchAppWidgetProvider mEqSwitchAppWidgetProvider=EqSwitchAppWidgetProvider.getInstance();

  /**
   * Binder used to monitoring the status of service
   * @param intent Intent
   * @return IBinder
   */
  @Override
  public IBinder onBind(Intent intent) {
    return mBinder;
  }

  /**
   * Service Stub
   */
  static class ServiceStub extends IEqualizerService.Stub {
    /**
     * The weak reference keeps binders held by remote clients from keeping the service object
     * reachable.
     */
    WeakReference<EQService> mService;

    ServiceStub(EQService service) {
      mService = new WeakReference<EQService>(service);
    }
    
    @Override
    public void setVolume(int v) throws RemoteException {
    	mService.get().setVolume(v);
    }
    
    @Override
    public int getMaxVolume() throws RemoteException {
    	return EQService.MAXVOLUME;
    }
    
    @Override
    public int getCurrentVolume() throws RemoteException {
    	return mService.get().mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }
    
    @Override
    public void setReverb(int reverb) throws RemoteException {
    	mService.get().setReverb((short) reverb);
    }
    @Override
    public int get_minEQLevel() throws RemoteException {
        return mService.get().minEQLevel;
    }

    @Override
    public int get_maxEQLevel() throws RemoteException {
        return mService.get().maxEQLevel;
    }
    
    @Override
    public int getBandLevel(int band) throws RemoteException {
        // EQ_Values are in millibels and clients see whole decibels; 1500 gives 15, and -250 gives
        // -2 because integer division truncates toward zero. The result is 0 when the equalizer
        // probe in onCreate failed.
        return  mService.get().EQ_Values==null?0:mService.get().EQ_Values[band] / 100;
    }

    @Override
    public void setBandLevel(int band, int level) throws RemoteException {
      // The client's decibel level is scaled back to millibels, the inverse of getBandLevel;
      // setBandLevel then clamps it.
      mService.get().setBandLevel(band, level * 100);
    }

    @Override
    public void setBassLevel(int bassLevel) throws RemoteException {
      mService.get().setBassLevel(bassLevel);

    }

    @Override
    public int getBassLevel() throws RemoteException {
      return mService.get().bassLevel;
    }

    @Override
    public void setVirtualizer(int virtualizer) throws RemoteException {
      mService.get().setVirtualizerLevel(virtualizer);

    }

    @Override
    public int getVirtualizer() throws RemoteException {
      return mService.get().virtualizerLevel;
    }

    @Override
    public boolean getIsEqOn() throws RemoteException {
      return mService.get().is_Eq_on;
    }

    @Override
    public void setEqualizer(boolean on) throws RemoteException {
      mService.get().setSoundEffectEnabled(on);
    }

    @Override
    public void updatenotification(boolean show) throws RemoteException {
      if (show) {
        // Only a shown notification is rebuilt; the setting decides whether one is shown.
        if (mService.get().status != null)
          mService.get().createNotification();
      } else
        mService.get().deleteNotification();
    }


    @Override
    public int getReverb() throws RemoteException {
      return mService.get().reverb_value;
    }
  }

  /**
   * create notification
   * create and initialize something on starting service
   * register broadcastReceiver
   * update mEqSwitchAppWidgetProvider
   */
  @Override
  public void onCreate() {
	 this.sendBroadcast(new Intent(STOP_SERVICE_ACTION));
     mAudioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
     mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

     MAXVOLUME = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
     int FirstVolume=mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
     // Raises the start volume by 30 percent and caps it at the maximum; with a maximum of 15, a
     // level of 10 becomes 13, while 12 gives 15.6, which truncates to 15 and takes the cap
     // branch.
     int v=(int) (FirstVolume*1.3);
     if(v>=MAXVOLUME){
    	 setVolume(MAXVOLUME);
     }else {
		setVolume(v);
	 }
    settings = PreferenceManager.getDefaultSharedPreferences(this);
    settings.registerOnSharedPreferenceChangeListener(this);
    
    try { 
	      // The equalizer is opened here only to read the band range and is released below, so
	      // setSoundEffectEnabled always creates its own instance.
	      mEqualizer = new Equalizer(0, 0);
	      minEQLevel = mEqualizer.getBandLevelRange()[0];//lowest band level
	      maxEQLevel = mEqualizer.getBandLevelRange()[1];//highest band level
	
	      // Doubles the top level to get the span in decibels; a maximum of 1500 millibels gives
	      // 1500 * 2 / 100 = 30.
	      MAX_EQ_LEVEL = maxEQLevel * 2 / 100;
	
	      EQ_Values = new int[5];
	      for (int i = 0; i < 5; i++) {
	    	  // Keys are the package name plus "eq_bar" plus the index, the same keys that commit
	    	  // writes.
	    	  EQ_Values[i] = settings.getInt(getPackageName()+"eq_bar" + i, Eq_default_values[i]);
	      }
	
	      is_Eq_on = settings.getBoolean(getPackageName()+"is_eq_on", true);
	
	      bassLevel = (short)settings.getInt(getPackageName()+"bass", 500);
	
	      virtualizerLevel = (short)settings.getInt(getPackageName()+"virturalizer", 500);
	      reverb_value = (short)settings.getInt(getPackageName()+"reverb_value", 0);
	
	      mEqualizer.release();
	      mEqualizer = null; 
      } catch (Exception e) {
        	// If the equalizer constructor throws, EQ_Values stays null and is_Eq_on keeps its
        	// default false, so the setSoundEffectEnabled call below leaves all effects off.
        	Toast.makeText(getApplicationContext(), "The equalizer is occupied", Toast.LENGTH_SHORT).show();
      }
    
    IntentFilter commandFilter = new IntentFilter();
    commandFilter.addAction(STOP_SERVICE_ACTION);
    commandFilter.addAction(EQ_SWITCH_ACTION);
    commandFilter.addAction(SOUND_STATE_CHANGE_ACTION);
    commandFilter.addAction(SERVICE_ACTION);
    registerReceiver(mIntentReceiver, commandFilter);
    // Applies the loaded switch state, refreshes the widget and broadcasts UPDATE_UI_ACTION.
    setSoundEffectEnabled(is_Eq_on);
    if (settings.getBoolean(PrefKeys.ENABLE_NOTIFICATION, true))
      createNotification();
    
    // Seeds the last known state so that the first poll reports only a real change.
    ismusicon=mAudioManager.isMusicActive();
	// Polls every 500 ms and broadcasts SOUND_STATE_CHANGE_ACTION only when the playing state
	// flips, until onDestroy interrupts it.
	pollThread = new Thread(new Runnable() {
		
		@Override
		public void run() {
			while (true) {
				try {
					Thread.sleep(500);
					boolean musicActive=mAudioManager.isMusicActive();
                    if(musicActive!=ismusicon){
                    	ismusicon=musicActive;
                    	sendBroadcast(new Intent(SOUND_STATE_CHANGE_ACTION));
                    }
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	});
	pollThread.start();
	

    // The first EQ switch after each creation turns effects on whatever is_Eq_on holds; later
    // switches toggle.
    is_First_start_Service = true;
  }

  /**
   * 当服务启动
   */
  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
	// The widget is refreshed on every start, including the null intent that a sticky restart
	// delivers.
	mEqSwitchAppWidgetProvider.notifyChange(this, null);
	if (intent != null) {
		 final String action = intent.getAction();
			// The notification close button lands here. onDestroy still runs after stopSelf; its
			// null checks skip the effects that were already released, and it saves is_Eq_on
			// before clearing it, so the saved switch state stays as it was.
			if (CLOSE_ACTION.equals(action)) {
				Log.e("onStartCommand", CLOSE_ACTION);
			    getApplicationContext().sendBroadcast(new Intent(Exit_ACTION));
				if (mEqualizer != null) {
						mEqualizer.setEnabled(false);
						mEqualizer.release();
						mEqualizer = null;
					}
					if (mBassBoost != null) {
						mBassBoost.setEnabled(false);
						mBassBoost.release();
						mBassBoost = null;
					}
					if (mVirtualizer != null) {
						mVirtualizer.setEnabled(false);
						mVirtualizer.release();
						mVirtualizer = null;
					}
					if(reverb!=null){
						reverb.setEnabled(false);
						reverb.release();
						reverb=null;
					}
					stopSelf();
			}else if (EQ_SWITCH_ACTION.equals(action)) {
				if (is_First_start_Service) {
					setSoundEffectEnabled(true);
					is_First_start_Service = false;
				} else {
					if (is_Eq_on) {
						setSoundEffectEnabled(false);
					} else {
						setSoundEffectEnabled(true);
					}
				}
			}
	}
    // START_STICKY asks the system to recreate the service after it is killed, with a null intent,
    // which the check above tolerates.
    return START_STICKY;

  }
  //Be called when service destory
  @Override
  public void onDestroy() {
	unregisterReceiver(mIntentReceiver);
	settings.unregisterOnSharedPreferenceChangeListener(this);
	pollThread.interrupt();
	if (mEqualizer != null) {
		mEqualizer.setEnabled(false);
		mEqualizer.release();
		mEqualizer = null;
	}
	if (mBassBoost != null) {
		mBassBoost.setEnabled(false);
		mBassBoost.release();
		mBassBoost = null;
	}
	if (mVirtualizer != null) {
		mVirtualizer.setEnabled(false);
		mVirtualizer.release();
		mVirtualizer = null;
	}
	if(reverb!=null){
		reverb.setEnabled(false);
		reverb.release();
		reverb=null;
	}
    // commit runs before is_Eq_on is cleared, so the last live switch state is saved, while the
    // widget notified next shows off.
    commit();
    is_Eq_on=false;
    mEqSwitchAppWidgetProvider.notifyChange(this, null);
    // Undoes most of the start boost by truncation; for example, 10 rises to 13 at start and falls
    // back to 10 here, since 13 * 0.8 = 10.4.
    setVolume((int) (mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)*0.8));
    super.onDestroy();
  }

  /**
   * commit the setting
   */
  private void commit() {
    if (settings == null) return;
    SharedPreferences.Editor effect_ed = settings.edit();
    effect_ed.putBoolean(getPackageName()+"is_eq_on", is_Eq_on);
    // EQ_Values stays null when the equalizer could not be opened
    if (EQ_Values != null)
      for (int i = 0; i < 5; i++)
        effect_ed.putInt(getPackageName()+"eq_bar" + i, EQ_Values[i]);
    effect_ed.putInt(getPackageName()+"bass", bassLevel);
    effect_ed.putInt(getPackageName()+"virturalizer", virtualizerLevel);
    effect_ed.putInt(getPackageName()+"reverb_value", reverb_value);
    // commit writes synchronously, so the values are stored before the service finishes
    // destroying.
    effect_ed.commit();
  }

  /**
   * Create notification in status bar
   */
  @SuppressWarnings("deprecation")
  private void createNotification() {
    RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification);
    contentView.setImageViewResource(R.id.icon, R.mipmap.icon);
    contentView.setImageViewResource(R.id.eq_switch, is_Eq_on?R.drawable.eq_on:R.drawable.eq_off);
    // Strengths run from 0 to 1000, so dividing by 10 gives a percentage; 500 shows as 50%.
    contentView.setTextViewText(R.id.notification_context, "EQ:" + PRESET_NAME + "\nBass:" + bassLevel / 10 + "% - Virtual:" + virtualizerLevel / 10 + "%");
    Intent closeIntent = new Intent(this.getApplicationContext(), EQService.class);
    Intent eqSwitchIntent = new Intent(this.getApplicationContext(), EQService.class);
    closeIntent.setAction(CLOSE_ACTION);
    eqSwitchIntent.setAction(EQ_SWITCH_ACTION);
    // Both PendingIntents use request code 0 for the same service, but their actions differ, so
    // the system keeps them as separate intents.
    PendingIntent closePendingIntent = PendingIntent.getService(this.getApplicationContext(), 0, closeIntent, 0);
    PendingIntent eqSwitchPendingIntent = PendingIntent.getService(this.getApplicationContext(), 0, eqSwitchIntent, 0);
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
      contentView.setViewVisibility(R.id.close, View.GONE);
      contentView.setViewVisibility(R.id.eq_switch, View.GONE);
      contentView.setTextColor(R.id.notification_context, Color.rgb(51, 181, 229));
    }
    contentView.setOnClickPendingIntent(R.id.close, closePendingIntent);
    contentView.setOnClickPendingIntent(R.id.eq_switch, eqSwitchPendingIntent);

    status = new Notification();
    status.contentView = contentView;
    status.flags |= Notification.FLAG_ONGOING_EVENT;
    status.icon = R.drawable.state_notify;
    status.contentIntent = PendingIntent.getActivity(this, 0, new Intent(EqualizerUtils.APP_PACKAGE+".EQActivity").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), 0);
    // Id 3 is the notification id that setSoundEffectEnabled reposts and deleteNotification
    // cancels; startForeground also makes the service a foreground service.
    startForeground(3, status);
  }

  private void deleteNotification() {
    mNotificationManager.cancel(3);
    stopForeground(true);
    // A null status is the flag that setters and the stub check before they touch the
    // notification.
    status = null;
  }

  /**
   * Handles widget updates, the EQ switch and the stop command
   */
  private BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      final String cmd = intent.getStringExtra(CMDNAME);
      if ("EqSwitchappwidgetupdate".equals(cmd)) {
          final int[] appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
          mEqSwitchAppWidgetProvider.performUpdate(EQService.this, appWidgetIds);
      }else if (EQ_SWITCH_ACTION.equals(intent.getAction())) {
        if (is_First_start_Service) {
          setSoundEffectEnabled(true);
          is_First_start_Service = false;
        } else {
          if (is_Eq_on)
            setSoundEffectEnabled(false);
          else {
            setSoundEffectEnabled(true);
          }
        }
      }else if (STOP_SERVICE_ACTION.equals(intent.getAction())) {
          // Like switching effects off, this path releases the effects, then it stops.
          getApplicationContext().sendBroadcast(new Intent(EQService.Exit_ACTION));
          if (mEqualizer != null) {
              mEqualizer.setEnabled(false);
              mEqualizer.release();
              mEqualizer = null;
            }
            if (mBassBoost != null) {
              mBassBoost.setEnabled(false);
              mBassBoost.release();
              mBassBoost = null;
            }
            if (mVirtualizer != null) {
  			mVirtualizer.setEnabled(false);
  			mVirtualizer.release();
  			mVirtualizer = null;
            }
            if(reverb!=null){
            	reverb.setEnabled(false);
            	reverb.release();
            	reverb=null;
              }
            stopSelf();
		}
    }
  };

  /**
   * 设置是否打开EQ效果
   */
  public void setSoundEffectEnabled(boolean effect_on) {
    // The state and widget are updated before any effect is created; if creation or band
    // application throws, the catch calls this method with false, which releases the effects made
    // so far and records effects as off.
    is_Eq_on = effect_on;
    mEqSwitchAppWidgetProvider.notifyChange(this, null);
    if (effect_on) {
      try {
        if (mEqualizer == null) {
          mEqualizer = new Equalizer(0, 0);
          // Effects are enabled only when created; existing objects are reused and only get new
          // strengths and levels.
          mEqualizer.setEnabled(true);
        }
        for (int i = 0; i < 5; i++)
          setBandLevel( i, EQ_Values[i]);
        if (mBassBoost == null) {
          mBassBoost = new BassBoost(0, 0);
          mBassBoost.setEnabled(true);
        }
        mBassBoost.setStrength(bassLevel);

        if (mVirtualizer == null) {
          mVirtualizer = new Virtualizer(0, 0);
          mVirtualizer.setEnabled(true);
        }
        // Called after the bands are applied; a non-zero preset then overwrites the bands with its
        // reverb table.
        setReverb(reverb_value);
        mVirtualizer.setStrength(virtualizerLevel);
      } catch (Exception e) {
        setSoundEffectEnabled(false);
        Toast.makeText(getApplicationContext(), "The equalizer is occupied, you may completely exit some equalizer apps", Toast.LENGTH_SHORT).show();
      }
    } else {
      if (mEqualizer != null) {
        mEqualizer.setEnabled(false);
        mEqualizer.release();
        mEqualizer = null;
      }
      if (mBassBoost != null) {
        mBassBoost.setEnabled(false);
        mBassBoost.release();
        mBassBoost = null;
      }
      if (mVirtualizer != null) {
        mVirtualizer.setEnabled(false);
        mVirtualizer.release();
        mVirtualizer = null;
      }
      if (reverb != null) {
        reverb.setEnabled(false);
        reverb.release();
        reverb = null;
      }
    }
    if (status != null) {
      // Updates only the switch icon on the existing notification and reposts it under id 3.
      status.contentView.setImageViewResource(R.id.eq_switch, is_Eq_on?R.drawable.eq_on:R.drawable.eq_off);
      mNotificationManager.notify(3, status);
    }

    this.sendBroadcast(new Intent(UPDATE_UI_ACTION));
  }
  
  /**
   * Gets the EQ on / off state
   *
   * @return is_effect_on
   */
  public boolean getIsEffectOn() {
    return is_Eq_on;
  }

  /**
   * Sets the reverb value.
   *
   * @param preset
   */
  public void setReverb(short preset) {
    // The value is stored even when it is not applied, so commit and a later switch-on still use
    // it.
    reverb_value = preset;
    if (reverb_value == 0) {
      if(reverb!=null){
      	reverb.setEnabled(false);
      	reverb.release();
      	reverb=null; 
      }
      for (int i = 0; i < 5; i++) {
    	  // Restores the saved bands that a reverb table may have replaced; EQ_Values must be
    	  // non-null here.
    	  setBandLevel(i, EQ_Values[i]);
      }
      IsReverb = false;
    }else if (mEqualizer != null) {
    	// With effects off only the value is kept; switching them on applies it.
    	try {
		       if(reverb==null){
		    	   // Integer.MAX_VALUE requests the highest priority for control of the reverb on
		    	   // session 0.
		    	   reverb= new PresetReverb(Integer.MAX_VALUE, 0);
		       }
			   reverb.setPreset(reverb_value);
		       reverb.setEnabled(true);
		       for (int i = 0; i < 5; i++)
		    	   mEqualizer.setBandLevel((short) i, (short) (EQ_reverb_values[reverb_value-1][i] * 100));
		       IsReverb = true;
    	  } catch (Exception e) {
    	  }
    }
  }

  /**
   * Sets the band level.
   *
   * @param band  the band
   * @param level the level
   */
  public void setBandLevel(int band, int level) {
    // While reverb band values are applied, a call first restores the saved EQ_Values and clears
    // IsReverb, then applies the requested level.
    if (IsReverb) {
      // Restores the saved bands over a reverb table before the new level is applied.
      for (int i = 0; i < 5; i++) {
          if (mEqualizer != null) {
              try {
            	  mEqualizer.setBandLevel((short) i, (short) EQ_Values[i]);
              } catch (UnsupportedOperationException e) {
                  Toast.makeText(getApplicationContext(), "The equalizer is occupied", Toast.LENGTH_SHORT).show();
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
      }
      IsReverb = false;
    }

    // Clamps to the range read in onCreate; with a range of -1500 to 1500, a request of 2000
    // stores 1500.
    if (minEQLevel > level)
      EQ_Values[band] = minEQLevel;
    else if (maxEQLevel < level)
      EQ_Values[band] = maxEQLevel;
    else
      EQ_Values[band] = level;

    if (mEqualizer != null) {
        try {
          mEqualizer.setBandLevel((short) band, (short) EQ_Values[band]);
        } catch (UnsupportedOperationException e) {
            Toast.makeText(getApplicationContext(), "The equalizer is occupied", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }


  }

  /**
   * Sets the bass.
   *
   * @param bass the bass
   */
  public void setBassLevel(int bass) {
    // The cast keeps only 16 bits; BassBoost strengths run from 0 to 1000.
    bassLevel = (short) bass;
    if (mBassBoost != null) {
        try {
        mBassBoost.setStrength(bassLevel);
      } catch (UnsupportedOperationException e) {
          Toast.makeText(getApplicationContext(), "The equalizer is occupied", Toast.LENGTH_SHORT).show();
      }
    }

    // Rebuilds a shown notification so the Bass/Virtual percentages follow the new value.
    if (status != null)
      createNotification();

  }

  /**
   * Sets the virtualizer level.
   *
   * @param virtualizer the new virtualizer level
   */
  public void setVirtualizerLevel(int virtualizer) {
    // The cast keeps only 16 bits; Virtualizer strengths run from 0 to 1000.
    virtualizerLevel = (short) virtualizer;
    if (mVirtualizer != null) {
        try {
    		mVirtualizer.setStrength(virtualizerLevel);
		} catch (UnsupportedOperationException e) {
	          Toast.makeText(getApplicationContext(), "The equalizer is occupied", Toast.LENGTH_SHORT).show();
		}
	}
    if (status != null)
      createNotification();
  }
  
  
  /**
   * Set the volume
   * @param v volume
   */
  private void setVolume(int v){
	  // Without FLAG_SHOW_UI the volume changes without showing the system volume panel.
	  mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,v, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE); 
  }

  /**
   * On shared preference changed.
   *
   * @param sharedPreferences the shared preferences
   * @param key               the key
   */
  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    // Only this key matters; the keys that commit writes also fire this listener, but they fall
    // through with no effect.
    if (PrefKeys.ENABLE_NOTIFICATION.equals(key)) {
      if (settings.getBoolean(PrefKeys.ENABLE_NOTIFICATION, true))
        createNotification();
      else
        deleteNotification();
    }

  }
}
