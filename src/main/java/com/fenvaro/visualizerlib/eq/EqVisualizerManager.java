/*
 * Embeds an audio visualizer in a host activity. It wires the activity's buttons, mask and
 * container, makes sure RECORD_AUDIO is granted, and then puts either a native OpenGL visualizer
 * or a renderer-based VisualizerView into the container, chosen by a single index. Indices below
 * the configured name count pick a native visualizer, and the four after them pick bar, circle
 * bar, line and circle renderers. A switch goes through the Handler: the mask is shown, a delayed
 * message tears down the current view and builds the next one, and a later message hides the mask;
 * clicks are ignored while the mask is showing. The index is written to shared preferences on
 * pause, and release() drops pending messages, the handler and every view.
 */
package com.fenvaro.visualizerlib.eq;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import br.com.carlosrafaelgn.fplay.visualizer.OpenGLVisualizerJni;

import com.fenvaro.visualizerlib.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.LogUtil;
import unnamed.JniVisualizerSettings;
import unnamed.PermissionChecker;
import unnamed.PermissionRequester;
import unnamed.VisualizerCallback;
import unnamed.VisualizerConfig;
import unnamed.VisualizerService;
import unnamed.Visualizer;
import unnamed.DisplayUtil;

/**
 * Listens to clicks on the host's controls, and acts as the VisualizerCallback handed to each
 * VisualizerService so the service can call back into onFinalCleanup and onFailure.
 */
public class EqVisualizerManager implements View.OnClickListener, VisualizerCallback {
    public static final String TAG = "EqVisualizerManager";
    /**
     * Intent extra key that carries the current index into EqVisualizerActivity when the
     * full-screen view is opened.
     */
    public static final String EQ_VISUALIZER_INDEX = "eq_visualizer_index";
    /**
     * Shared-preferences key under which the index is saved by onPause and read back by the
     * constructors and onActivityResult.
     */
    public static final String VISUALIZER_INDEX = "visualizer_lib_eq_visualizer_index";
    public static final int FRAGMENT_REMOVE_TIME = 64;
    /**
     * Native names plus the four renderer views; with 9 names this is 13, so valid indices run
     * from 0 to 12. It is computed once, when the class is first loaded.
     */
    public static final int ALL_VISUALIZER_COUNT = VisualizerConfig.getInstance().getVisualizerNames().length + 4;
    public static final int VISUALIZER_INDEX_VALUE = 0;
    /**
     * Delay before message 7 hides the mask after a rebuild: 160 ms on Android N and later,
     * otherwise 250 ms.
     */
    public static final int MASK_TIME = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ? 160 : 250;
    /**
     * Request code for the normal runtime permission request; its result is handled by
     * resoleRequestPermissionsResult.
     */
    public static final int REQUEST_PERMISSION_NEED_CODE = 1;
    /**
     * Request code used when the request starts from a click or a return from settings; its result
     * dialog can send the user to the app's system settings page.
     */
    public static final int REQUEST_PERMISSION_NEED_CODE_SETTING = 2;
    /**
     * Request code for EqVisualizerActivity; on return the index is reloaded and the visualizer
     * rebuilt.
     */
    public static final int ENTER_EQ_VISUALIZER_ACTIVITY_REQUEST_CODE = 512;
    /**
     * Request code for the app-details settings screen; on return the permission is checked again.
     */
    public static final int GO_SETTINGS_REQUEST_CODE = 3;
    /**
     * Number of renderer-based entries after the native range. setLockImg uses it to find where
     * the native indices end.
     */
    public static final int NOT_JNI_VISUALIZER_COUNT = 4;
    /**
     * Held weakly so the manager does not keep a finished activity alive; every access goes
     * through get().
     */
    public WeakReference<BaseActivity> activity;
    public RelativeLayout eqContainerLayout;
    public VisualizerView eqVisualizerView;
    public VisualizerService visualizerService;
    /**
     * Tracks whether onActivityPause has been sent to the native visualizer, so onFinalCleanup
     * pauses it at most once.
     */
    public boolean visualizerPaused;

    /**
     * Permission List
     */
    public static final String[] needPermissions = new String[]{
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * Overlay shown during a switch. While it is visible, onClick ignores every button, which
     * keeps one rebuild from overlapping another.
     */
    public View mask;
    public ImageView enterFullImg;
    public ImageView lockImg;
    public View lockBg;

    /**
     * Current selection: 0 up to ALL_VISUALIZER_COUNT - 1. Values below the name count are native
     * visualizers, and the rest are renderer views.
     */
    public int visualizerIndex = VISUALIZER_INDEX_VALUE;
    public OnVisualizerListener onVisualizerListener;

    /**
     * Builds a manager without the lock button. It starts from the saved index, or 0 if none is
     * saved.
     */
    public EqVisualizerManager(BaseActivity activity) {
        this.activity = new WeakReference<>(activity);
        sp = PreferenceManager.getDefaultSharedPreferences(this.activity.get());
        visualizerIndex = sp.getInt(VISUALIZER_INDEX, 0);
        initManager();
    }

    /**
     * With isLock set, the lock icon and its background are also looked up, and the lock icon is
     * wired to onClick. The saved index wins over the index passed in, which is only the default
     * when nothing is saved.
     */
    public EqVisualizerManager(BaseActivity activity, boolean isLock, int index) {
        this.activity = new WeakReference<>(activity);
        if (isLock) {
            lockImg = this.activity.get().findViewById(R.id.lockImg);
            lockImg.setOnClickListener(this);
            lockBg = this.activity.get().findViewById(R.id.lockBg);
        }
        sp = PreferenceManager.getDefaultSharedPreferences(this.activity.get());
        visualizerIndex = sp.getInt(VISUALIZER_INDEX, index);
        initManager();
    }

    /**
     * Set to true once the permission path finds RECORD_AUDIO granted and starts a rebuild.
     */
    public boolean isInit = false;

    /**
     * Needs a layout with the enterFullImg, startBtn, endBtn, topBtn, mask and eqContainerLayout
     * ids. The config and native settings are set up before the first view is added. Without the
     * permission, nothing is added until the permission result arrives.
     */
    private void initManager() {
        enterFullImg = (ImageView) activity.get().findViewById(R.id.enterFullImg);
        enterFullImg.setOnClickListener(this);
        activity.get().findViewById(R.id.startBtn).setOnClickListener(this);
        activity.get().findViewById(R.id.endBtn).setOnClickListener(this);
        activity.get().findViewById(R.id.topBtn).setOnClickListener(this);
        mask = activity.get().findViewById(R.id.mask);
        eqContainerLayout = activity.get().findViewById(R.id.eqContainerLayout);
        activity.get().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        VisualizerConfig.getInstance().init(activity.get().getApplication());
        initJniSetting();
        if (checkAndRequestPermissionReturn(activity.get(), needPermissions)) {
            addVisualizerView();
        } else {
            checkAndRequestPermission(activity.get(), needPermissions, REQUEST_PERMISSION_NEED_CODE);
        }
    }

    /**
     * Intiate Jni Setting
     */
    private void initJniSetting() {
        // The display size is passed for both size arguments.
        JniVisualizerSettings.setup(activity.get(), DisplayUtil.getSize(activity.get()), DisplayUtil.getSize(activity.get()));
        JniVisualizerSettings.setEnabled(true);
        JniVisualizerSettings.save();
    }

    /**
     * First placement of a view. The native path builds the visualizer first and then adds it; the
     * renderer path creates a fresh VisualizerView and adds it.
     */
    private void addVisualizerView() {
        if (judgeIsJni(visualizerIndex)) {
            initVisualizer();
            eqContainerLayout.addView((View) visualizer);
        } else {
            initEqVisualizer();
            eqContainerLayout.addView(eqVisualizerView);
        }
    }

    /**
     * Stops any service rendering and makes a full-size VisualizerView. The index is then compared
     * with the native count N: N gets bar graphs, N+1 circle bars, N+2 lines and N+3 circles. Any
     * other index gets no renderers.
     */
    private void initEqVisualizer() {
        if (visualizerService != null) {
            visualizerService.setRendering(false);
        }
        eqVisualizerView = new VisualizerView(activity.get());
        eqVisualizerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        eqVisualizerView.link(0);
        int barGraphStartIndex = VisualizerConfig.getInstance().getVisualizerNames().length;
        if (visualizerIndex == barGraphStartIndex) {
            RenderersManager.addBarGraphRenderers(eqVisualizerView);
        } else if (visualizerIndex == barGraphStartIndex + 1) {
            RenderersManager.addCircleBarRenderer(eqVisualizerView);
        } else if (visualizerIndex == barGraphStartIndex + 2) {
            RenderersManager.addLineRenderer(eqVisualizerView);
        } else if (visualizerIndex == barGraphStartIndex + 3) {
            RenderersManager.addCircleRenderer(eqVisualizerView);
        }
    }

    /**
     * True for 0 up to N-1. For example, with 9 names, index 8 is native and index 9 is the first
     * renderer view.
     */
    private boolean judgeIsJni(int visualizerIndex) {
        return visualizerIndex >= 0 && visualizerIndex < VisualizerConfig.getInstance().getVisualizerNames().length;
    }

    /**
     * Check Whether Permission is granted , or else, request permission dynamically.
     *
     * @param activity    activity
     * @param permissions request permission list
     * @param requestCode request permission code
     */
    private void checkAndRequestPermission(final Activity activity, String[] permissions, int requestCode) {
        // Collects only the permissions that are not yet granted, so the request asks only for
        // what is missing.
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            int checkSelfPermission = PermissionChecker.checkSelfPermission(activity, permission);
            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }
        // With something missing, the system dialog is shown and the outcome arrives later in
        // onRequestPermissionsResult.
        if (!permissionList.isEmpty()) {
            String[] permissionArray = new String[permissionList.size()];
            for (int i = 0; i < permissionArray.length; i++) {
                permissionArray[i] = permissionList.get(i);
            }
            PermissionRequester.requestPermissions(activity, permissionArray, requestCode);
        } else {
            // Everything is already granted, so any renderer view is dropped and a full rebuild is
            // started through message 1.
            isInit = true;
            if (eqVisualizerView != null) {
                eqVisualizerView.clearRenderers();
                eqVisualizerView.setVisualizerDisable();
                eqVisualizerView = null;
            }
            changeAllVisualizer();
            showEnterFullImg();
        }
    }

    /**
     * Reports whether every listed permission is granted. Nothing is requested.
     */
    private boolean checkAndRequestPermissionReturn(final Activity activity, String[] permissions) {
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            int checkSelfPermission = PermissionChecker.checkSelfPermission(activity, permission);
            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }
        if (!permissionList.isEmpty()) {
            String[] permissionArray = new String[permissionList.size()];
            for (int i = 0; i < permissionArray.length; i++) {
                permissionArray[i] = permissionList.get(i);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Same as checkAndRequestPermission, but it uses the request code given. Callers pass
     * REQUEST_PERMISSION_NEED_CODE_SETTING so a denial leads to the settings dialog.
     */
    private void checkAndRequestPermissionSetting(final Activity activity, String[] permissions, int requestCode) {
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            int checkSelfPermission = PermissionChecker.checkSelfPermission(activity, permission);
            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }
        if (!permissionList.isEmpty()) {
            String[] permissionArray = new String[permissionList.size()];
            for (int i = 0; i < permissionArray.length; i++) {
                permissionArray[i] = permissionList.get(i);
            }
            PermissionRequester.requestPermissions(activity, permissionArray, requestCode);
        } else {
            isInit = true;
            if (eqVisualizerView != null) {
                eqVisualizerView.clearRenderers();
                eqVisualizerView.setVisualizerDisable();
                eqVisualizerView = null;
            }
            changeAllVisualizer();
            showEnterFullImg();
        }
    }

    /**
     * Must be forwarded from the host activity. Each request code goes to its own handler, and
     * other codes are ignored.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (REQUEST_PERMISSION_NEED_CODE == requestCode) {
            resoleRequestPermissionsResult(activity.get(), permissions, grantResults);
        }
        if (REQUEST_PERMISSION_NEED_CODE_SETTING == requestCode) {
            resoleRequestPermissionsResultSetting(activity.get(), permissions, grantResults);
        }
    }

    /**
     * Solve result when request permission
     *
     * @param activity    activity
     * @param permissions request permission list
     * @param need        permission result
     */
    private void resoleRequestPermissionsResult(final Activity activity, String[] permissions, int[] need) {
        // A non-zero result means the permission was not granted. The explanation dialog appears
        // only when the system says a rationale should be shown, and only once, because of the
        // break. Its apply button requests again with the normal code.
        for (int i = 0; i < need.length; i++) {
            if (need[i] != 0 && PermissionRequester.shouldShowRationale(activity, permissions[i])) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.visualizer_permission_title);
                builder.setMessage(R.string.visualizer_permission_msg_record_audio);
                builder.setPositiveButton(R.string.visualizer_permission_apply, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        checkAndRequestPermission(activity, needPermissions, REQUEST_PERMISSION_NEED_CODE);
                    }
                });
                builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setCancelable(false);
                builder.create().show();
                break;
            }
        }
        // The results are checked again rather than trusted from the array, so a rebuild starts
        // only when every permission is now actually granted.
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            int checkSelfPermission = PermissionChecker.checkSelfPermission(activity, permission);
            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }
        if (permissionList.isEmpty()) {
            isInit = true;
            if (eqVisualizerView != null) {
                eqVisualizerView.clearRenderers();
                eqVisualizerView.setVisualizerDisable();
                eqVisualizerView = null;
            }
            changeAllVisualizer();
            showEnterFullImg();
        }
    }

    /**
     * Solve result when request permission
     *
     * @param activity    activity
     * @param permissions request permission list
     * @param need        permission result
     */
    private void resoleRequestPermissionsResultSetting(final Activity activity, String[] permissions, int[] need) {
        // Any non-zero result shows the dialog, whether or not a rationale is due, and the choice
        // is made when the user presses apply.
        for (int i = 0; i < need.length; i++) {
            if (need[i] != 0) {
                final int position = i;
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.visualizer_permission_title);
                builder.setMessage(R.string.visualizer_permission_msg_record_audio);
                builder.setPositiveButton(R.string.visualizer_permission_apply, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // If the system no longer wants a rationale, asking again would show
                        // nothing, so the app's settings page is opened instead. Otherwise the
                        // normal request is made again.
                        if (!PermissionRequester.shouldShowRationale(activity, permissions[position])) {
                            dialog.dismiss();
                            activity.startActivityForResult(getAppDetailSettingsIntent(), GO_SETTINGS_REQUEST_CODE); // 这里需要请求GO_SETTINGS_REQUEST_CODE这个值
                        } else {
                            dialog.dismiss();
                            checkAndRequestPermission(activity, needPermissions, REQUEST_PERMISSION_NEED_CODE);
                        }
                    }
                });
                builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setCancelable(false);
                builder.create().show();
                break;
            }
        }
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            int checkSelfPermission = PermissionChecker.checkSelfPermission(activity, permission);
            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }
        if (permissionList.isEmpty()) {
            isInit = true;
            if (eqVisualizerView != null) {
                eqVisualizerView.clearRenderers();
                eqVisualizerView.setVisualizerDisable();
                eqVisualizerView = null;
            }
            changeAllVisualizer();
            showEnterFullImg();
        }
    }

    /**
     * Get the AppDetailsSettings Intent
     *
     * @return attention if you request it,you can get the result requestCode(GO_SETTINGS_REQUEST_CODE).
     */
    private Intent getAppDetailSettingsIntent() {
        // Builds an intent for the system's app-details settings screen for this package.
        Intent localIntent = new Intent();
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.fromParts("package", this.activity.get().getPackageName(), null));
        return localIntent;
    }

    /**
     * Must be forwarded from the host activity. A return from the full-screen activity reloads the
     * index and rebuilds right away, without the 16 ms hop through message 1.
     */
    public void onActivityResult(int requestCode) {
        if (requestCode == ENTER_EQ_VISUALIZER_ACTIVITY_REQUEST_CODE) {
            showEnterFullImg();
            visualizerIndex = sp.getInt(VISUALIZER_INDEX, VISUALIZER_INDEX_VALUE);
            changeAllVisualizerBase();
        }
        // On return from settings, the permission is checked again. If it is still missing, the
        // settings-dialog flow repeats.
        if (requestCode == GO_SETTINGS_REQUEST_CODE) {
            checkAndRequestPermissionSetting(activity.get(), needPermissions, REQUEST_PERMISSION_NEED_CODE_SETTING);
        }
    }

    public SharedPreferences sp;

    @Override
    public void onClick(View v) {
        // Without the permission, every click starts the permission flow instead of doing anything
        // else.
        if (!checkAndRequestPermissionReturn(activity.get(), needPermissions)) {
            checkAndRequestPermissionSetting(activity.get(), needPermissions, REQUEST_PERMISSION_NEED_CODE_SETTING);
            return;
        }
        // Clicks count only when the mask is GONE, that is, when no switch is in progress.
        if (mask.getVisibility() == View.GONE) {
            int id = v.getId();
            if (id == R.id.enterFullImg) {
                mask.setVisibility(View.VISIBLE);
                if (handler != null) {
                    handler.removeMessages(8);
                    handler.sendEmptyMessageDelayed(8, 16);
                }
            } else if (id == R.id.startBtn) {
                // Steps back with wrap-around. For example, with 13 entries, index 0 goes to -1
                // and then wraps to 12.
                --visualizerIndex;
                if (visualizerIndex < 0) {
                    visualizerIndex = ALL_VISUALIZER_COUNT - 1;
                }
                changeVisualizer(visualizerIndex);
                setLockImg();
                showEnterFullImg();
            } else if (id == R.id.endBtn) {
                // Steps forward with wrap-around. For example, with 13 entries, index 12 goes to
                // 13 and then wraps to 0.
                ++visualizerIndex;
                if (visualizerIndex >= ALL_VISUALIZER_COUNT) {
                    visualizerIndex = 0;
                }
                changeVisualizer(visualizerIndex);
                setLockImg();
                showEnterFullImg();
            } else if (id == R.id.topBtn) {
                showEnterFullImg();
            } else if (id == R.id.lockImg) {
                // Any lock handling is left to the registered listener. The manager itself only
                // restarts the icon timer.
                if (onVisualizerListener != null) {
                    onVisualizerListener.lockCallBack();
                }
                showEnterFullImg();
            }
        }
    }

    /**
     * Stores the new index and starts the delayed rebuild.
     */
    public void changeVisualizer(int visualizerIndex) {
        this.visualizerIndex = visualizerIndex;
        changeAllVisualizer();
    }

    /**
     * Shows the mask first so clicks are blocked, then posts message 1 after 16 ms so the mask can
     * appear before the heavy rebuild. A pending message 1 is replaced rather than queued twice.
     */
    public void changeAllVisualizer() {
        Log.e("TAGF", "changeAllVisualizer");
        mask.setVisibility(View.VISIBLE);
        if (handler != null) {
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 16);
        }
    }

    /**
     * Tears down any native visualizer and its service, then builds the view for the current
     * index. The native path also removes the renderer view, while the renderer path reuses it.
     * Finally, message 7 hides the mask after MASK_TIME.
     */
    public void changeAllVisualizerBase() {
        Log.e("TAGF", "changeAllVisualizerBase");
        if (visualizer != null) {
            eqContainerLayout.removeView((View) visualizer);
            visualizer.release();
            visualizer = null;
        }
        if (visualizerService != null) {
            visualizerService.setRendering(false);
            visualizerService.release();
            visualizerService = null;
        }
        if (judgeIsJni(visualizerIndex)) {
            if (eqVisualizerView != null) {
                eqVisualizerView.clearRenderers();
                eqContainerLayout.removeView(eqVisualizerView);
                eqVisualizerView.setVisualizerDisable();
                eqVisualizerView = null;
            }
            changeJniVisualizer(visualizerIndex);
        } else {
            changeEqVisualizer();
        }
        if (handler != null) {
            handler.removeMessages(7);
            handler.sendEmptyMessageDelayed(7, MASK_TIME);
        }
    }

    /**
     * Guards changeJniVisualizer. While it is false, a second call returns without doing anything.
     */
    public boolean isFinishChange = true;

    /**
     * Builds a native visualizer for the index, after clamping indices beyond the native range to
     * 0 both locally and in the field. Release errors are logged and do not stop the rebuild.
     */
    private void changeJniVisualizer(int visualizerIndex) {
        if (visualizerIndex >= VisualizerConfig.getInstance().getVisualizerNames().length) {
            visualizerIndex = 0;
            this.visualizerIndex = 0;
        }
        if (!isFinishChange) {
            return;
        }
        isFinishChange = false;
        try {
            if (visualizer != null) {
                eqContainerLayout.removeView((View) visualizer);
                visualizer.release();
                visualizer = null;
            }
            if (visualizerService != null) {
                visualizerService.release();
                visualizerService = null;
            }
        } catch (Throwable t) {
            LogUtil.e("release异常##" + t.getMessage());
        }
        // The intent's extras tell OpenGLVisualizerJni which native effect to run.
        Intent intent = setIntent(visualizerIndex);
        visualizer = new OpenGLVisualizerJni(this.activity.get(), true, intent);
        // A non-zero required data type means the visualizer gets its data through a
        // VisualizerService, which then owns it. With zero, load() is called directly.
        boolean isService = visualizer != null && visualizer.requiredDataType() != 0;
        visualizerService = null;
        if (visualizer != null) {
            visualizerPaused = false;
            visualizer.onActivityResume();
            if (!isService) {
                visualizer.load();
            } else {
                visualizerService = new VisualizerService(visualizer, this);
            }
        }
        if (visualizer != null) {
            eqContainerLayout.addView((View) visualizer);
        }
        isFinishChange = true;
    }

    /**
     * Maps the configured name at the index to intent extras: a class name plus a numeric type.
     * Names not listed, and PARTICE_VR, give an intent with no extras. The index must be within
     * the name array, which callers ensure.
     */
    private Intent setIntent(int visualizerId) {
        Intent intent = new Intent();
        switch (VisualizerConfig.getInstance().getVisualizerNames()[visualizerId]) {
            case "NORMAL":
                intent.putExtra("com.fenvaro.visualizerlib.ActivityVisualizer.VISUALIZER_CLASS_NAME", OpenGLVisualizerJni.class.getName());
                break;
            case "LIQUID":
                intent.putExtra("com.fenvaro.visualizerlib.ActivityVisualizer.VISUALIZER_CLASS_NAME", OpenGLVisualizerJni.class.getName());
                intent.putExtra("com.fenvaro.visualizerlib.OpenGLVisualizerJni.EXTRA_VISUALIZER_TYPE", 1);
                break;
            case "PARTICLE":
                intent.putExtra("com.fenvaro.visualizerlib.ActivityVisualizer.VISUALIZER_CLASS_NAME", OpenGLVisualizerJni.class.getName());
                intent.putExtra("com.fenvaro.visualizerlib.OpenGLVisualizerJni.EXTRA_VISUALIZER_TYPE", 3);
                break;
            case "PARTICE_IMMERSIVE":
                intent.putExtra("com.fenvaro.visualizerlib.ActivityVisualizer.VISUALIZER_CLASS_NAME", OpenGLVisualizerJni.class.getName());
                intent.putExtra("com.fenvaro.visualizerlib.OpenGLVisualizerJni.EXTRA_VISUALIZER_TYPE", 4);
                break;
            case "SPIN":
                intent.putExtra("com.fenvaro.visualizerlib.ActivityVisualizer.VISUALIZER_CLASS_NAME", OpenGLVisualizerJni.class.getName());
                intent.putExtra("com.fenvaro.visualizerlib.OpenGLVisualizerJni.EXTRA_VISUALIZER_TYPE", 2);
                break;
            case "PARTICE_VR":
                break;
            case "SPECTRUM2":
                intent.putExtra("com.fenvaro.visualizerlib.ActivityVisualizer.VISUALIZER_CLASS_NAME", OpenGLVisualizerJni.class.getName());
                intent.putExtra("com.fenvaro.visualizerlib.OpenGLVisualizerJni.EXTRA_VISUALIZER_TYPE", 6);
                break;
            case "LIQUIE_POWER_SAVER":
                intent.putExtra("com.fenvaro.visualizerlib.ActivityVisualizer.VISUALIZER_CLASS_NAME", OpenGLVisualizerJni.class.getName());
                intent.putExtra("com.fenvaro.visualizerlib.OpenGLVisualizerJni.EXTRA_VISUALIZER_TYPE", 7);
                break;
            case "COLOR_WAVES":
                intent.putExtra("com.fenvaro.visualizerlib.ActivityVisualizer.VISUALIZER_CLASS_NAME", OpenGLVisualizerJni.class.getName());
                intent.putExtra("com.fenvaro.visualizerlib.OpenGLVisualizerJni.EXTRA_VISUALIZER_TYPE", 8);
                break;
        }
        return intent;
    }

    /**
     * Does anything only when the lock constructor was used. The lock and its background are shown
     * only when the index is in the native range (below ALL_VISUALIZER_COUNT -
     * NOT_JNI_VISUALIZER_COUNT) and music is playing.
     */
    public void setLockImg() {
        if (lockImg != null) {
            AudioManager audioManager = (AudioManager) activity.get().getSystemService(Context.AUDIO_SERVICE);
            boolean isPlaying = audioManager != null && audioManager.isMusicActive();
            lockImg.setVisibility(visualizerIndex >= ALL_VISUALIZER_COUNT - NOT_JNI_VISUALIZER_COUNT || !isPlaying ? View.GONE : View.VISIBLE);
            lockBg.setVisibility(lockImg.getVisibility());
        }
    }

    /**
     * Switches to the renderer view. It creates and adds the view the first time; after that it
     * only swaps renderers, so the view stays in the container.
     */
    public void changeEqVisualizer() {
        if (visualizerService != null) {
            visualizerService.setRendering(false);
        }
        if (eqVisualizerView == null) {
            initEqVisualizer();
            eqContainerLayout.addView(eqVisualizerView);
        } else {
            eqVisualizerView.clearRenderers();
            int BarGraphStartIndex = VisualizerConfig.getInstance().getVisualizerNames().length;
            if (visualizerIndex == BarGraphStartIndex) {
                RenderersManager.addBarGraphRenderers(eqVisualizerView);
            } else if (visualizerIndex == BarGraphStartIndex + 1) {
                RenderersManager.addCircleBarRenderer(eqVisualizerView);
            } else if (visualizerIndex == BarGraphStartIndex + 2) {
                RenderersManager.addLineRenderer(eqVisualizerView);
            } else if (visualizerIndex == BarGraphStartIndex + 3) {
                RenderersManager.addCircleRenderer(eqVisualizerView);
            }
        }
    }

    public interface OnVisualizerListener {
        void lockCallBack();
    }

    public void setOnVisualizerListener(OnVisualizerListener onVisualizerListener) {
        this.onVisualizerListener = onVisualizerListener;
    }


    /**
     * Created with the default constructor, so it runs on the thread that builds the manager. Each
     * what code is a step: 1 rebuild, 2 native switch, 3 hide with callback, 4 first add, 5 hide
     * the full-screen icon, 6 switch to renderers, 7 hide the mask, 8 open full screen, 9 show, 10
     * hide.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    changeAllVisualizerBase();
                    break;
                case 2:
                    // Clamps to 0 before setIntent indexes the name array.
                    if (visualizerIndex >= VisualizerConfig.getInstance().getVisualizerNames().length) {
                        visualizerIndex = 0;
                    }
                    changeJniVisualizer(visualizerIndex);
                    break;
                case 3:
                    // Removes every view, then tells the listener given to
                    // hideVisuzlizer(OnHideListener).
                    removeAllView();
                    if (onHideListener != null) {
                        onHideListener.onHideCallBack();
                    }
                    break;
                case 4:
                    addVisualizerView();
                    break;
                case 5:
                    if (enterFullImg != null) {
                        enterFullImg.setVisibility(View.INVISIBLE);
                    }
                    break;
                case 6:
                    if (visualizer != null) {
                        eqContainerLayout.removeView((View) visualizer);
                        visualizer.release();
                        visualizer = null;
                    }
                    if (visualizerService != null) {
                        visualizerService.release();
                        visualizerService = null;
                    }
                    changeEqVisualizer();
                    break;
                case 7:
                    if (mask != null) {
                        mask.setVisibility(View.GONE);
                    }
                    break;
                case 8:
                    // Every view is released before the full-screen activity starts, so only one
                    // visualizer holds the audio at a time. The current index goes along in the
                    // intent.
                    if (visualizer != null) {
                        eqContainerLayout.removeView((View) visualizer);
                        visualizer.release();
                        visualizer = null;
                    }
                    if (visualizerService != null) {
                        visualizerService.setRendering(false);
                        visualizerService.release();
                        visualizerService = null;
                    }
                    if (eqVisualizerView != null) {
                        eqVisualizerView.clearRenderers();
                        eqContainerLayout.removeView(eqVisualizerView);
                        eqVisualizerView.setVisualizerDisable();
                        eqVisualizerView = null;
                    }
                    Intent intent = new Intent(EqVisualizerManager.this.activity.get(), EqVisualizerActivity.class);
                    intent.putExtra(EQ_VISUALIZER_INDEX, visualizerIndex);
                    EqVisualizerManager.this.activity.get().startActivityForResult(intent, ENTER_EQ_VISUALIZER_ACTIVITY_REQUEST_CODE);
                    break;
                case 9:
                    showVisualizer();
                    break;
                case 10:
                    hideVisuzlizer();
                    break;
            }
        }
    };

    /**
     * Cancels a pending hide (message 3) so it cannot remove the view about to be built, then
     * rebuilds at once.
     */
    public void showVisualizer() {
        if (handler != null) {
            handler.removeMessages(3);
        }
        changeAllVisualizerBase();
    }

    /**
     * Posts message 9 after the delay, replacing any earlier pending show.
     */
    public void showVisualizerDelay(long delay) {
        if (handler != null) {
            handler.removeMessages(9);
            handler.sendEmptyMessageDelayed(9, delay);
        }
    }

    /**
     * Release every view component
     */
    private void removeAllView() {
        // Releases the native visualizer, its service and the renderer view, detaching each from
        // the container.
        if (visualizer != null) {
            eqContainerLayout.removeView((View) visualizer);
            visualizer.release();
            visualizer = null;
        }
        if (visualizerService != null) {
            visualizerService.release();
            visualizerService = null;
        }
        if (eqVisualizerView != null) {
            eqVisualizerView.clearRenderers();
            eqContainerLayout.removeView(eqVisualizerView);
            eqVisualizerView.setVisualizerDisable();
            eqVisualizerView = null;
        }
    }

    /**
     * Shows the full-screen icon and hides it 3500 ms later through message 5. Calling again
     * restarts that timer.
     */
    private void showEnterFullImg() {
        if (handler != null) {
            handler.removeMessages(5);
            handler.sendEmptyMessageDelayed(5, 3500);
        }
        enterFullImg.setVisibility(View.VISIBLE);
    }

    public interface OnHideListener {
        void onHideCallBack();
    }

    public OnHideListener onHideListener;

    /**
     * Posts message 10, which hides without a callback, replacing any earlier pending hide.
     */
    public void hideVisualizerDelay(long delay) {
        if (handler != null) {
            handler.removeMessages(10);
            handler.sendEmptyMessageDelayed(10, delay);
        }
    }

    /**
     * Uses MASK_TIME + 16 ms, one hop longer than the mask delay after a rebuild: 176 ms or 266
     * ms.
     */
    public void hideVisualizerDelay() {
        if (handler != null) {
            handler.removeMessages(10);
            handler.sendEmptyMessageDelayed(10, MASK_TIME + 16);
        }
    }

    /**
     * Shows the mask at once and defers removal by 16 ms through message 3, which then calls the
     * given listener.
     */
    public void hideVisuzlizer(OnHideListener onHideListener) {
        this.onHideListener = onHideListener;
        mask.setVisibility(View.VISIBLE);
        if (handler != null) {
            handler.removeMessages(3);
            handler.sendEmptyMessageDelayed(3, 16);
        }
    }

    /**
     * Hides at once: the mask stays visible and every view is removed without a callback.
     */
    public void hideVisuzlizer() {
        mask.setVisibility(View.VISIBLE);
        removeAllView();
    }

    public int getVisualizerIndex() {
        return visualizerIndex;
    }

    /**
     * Release EQVisualizerFragment
     */
    private void releaseEqVisualizerFragment() {
        // Only clears, hides and disables the renderer view. It stays attached and referenced.
        if (eqVisualizerView != null) {
            eqVisualizerView.clearRenderers();
            eqVisualizerView.setVisibility(View.GONE);
            eqVisualizerView.setEnabled(false);
        }
    }

    /**
     * The native visualizer currently in the container, or null.
     */
    public Visualizer visualizer;

    private void releaseVisualizerFragment() {
    }

    /**
     * Initiate the JNI visualizer
     */
    private void initVisualizer() {
        // Disables any renderer view before a native one takes over.
        if (eqVisualizerView != null) {
            eqVisualizerView.setVisualizerDisable();
        }
        Intent intent = setIntent(visualizerIndex);
        if (intent != null) {
            String clsName = intent.getStringExtra("com.fenvaro.visualizerlib.ActivityVisualizer.VISUALIZER_CLASS_NAME");
            // Continues only when the class-name extra is absent or names a class under the fplay
            // package. The imported OpenGLVisualizerJni, which is the class that setIntent names,
            // is in that package.
            if (clsName != null && !clsName.startsWith("br.com.carlosrafaelgn.fplay")) {
                return;
            }
        }
        if (visualizer != null) {
            visualizer.release();
            visualizer = null;
        }
        visualizer = new OpenGLVisualizerJni(this.activity.get(), true, intent);
        // As in changeJniVisualizer, a non-zero data type hands the visualizer to a
        // VisualizerService; otherwise it loads itself.
        boolean isService = visualizer != null && visualizer.requiredDataType() != 0;
        visualizerService = null;
        if (visualizer != null) {
            visualizerPaused = false;
            visualizer.onActivityResume();
            if (!isService) {
                visualizer.load();
            } else {
                visualizerService = new VisualizerService(visualizer, this);
            }
        }
    }

    /**
     * Call from the host's onPause. The index is always saved; a full release happens only when
     * the activity is finishing.
     */
    public void onPause(boolean isFinishing) {
        if (sp != null) {
            SharedPreferences.Editor edit = sp.edit();
            edit.putInt(VISUALIZER_INDEX, visualizerIndex);
            edit.apply();
        }
        if (isFinishing) {
            release();
        }
    }

    /**
     * Final teardown. Afterwards the handler is null, so every method that posts messages does
     * nothing, and the config singleton is destroyed.
     */
    public void release() {
        Log.v(TAG, "release");
        onVisualizerListener = null;
        if (handler != null) {
            // Removes what codes 1 through 10, which is every code the handler handles.
            for (int i = 1; i < 11; i++) {
                handler.removeMessages(i);
            }
            handler = null;
        }
        if (visualizerService != null) {
            visualizerService.setRendering(false);
            visualizerService.pause();
            visualizerService = null;
        }
        // After release(), onFinalCleanup pauses the visualizer if it is not already paused, frees
        // its view and drops the reference.
        if (visualizer != null) {
            visualizer.cancelLoading();
            visualizer.release();
            onFinalCleanup();
        }
        if (eqVisualizerView != null) {
            eqVisualizerView.clearRenderers();
            eqVisualizerView.setVisualizerDisable();
            eqVisualizerView = null;
        }
        VisualizerConfig.destroy();
    }

    @Override
    public void onFinalCleanup() {
        if (visualizer != null) {
            // The flag keeps onActivityPause from being sent twice when cleanup is reached both
            // from release() and from the service callback.
            if (!visualizerPaused) {
                visualizerPaused = true;
                visualizer.onActivityPause();
            }
            visualizer.releaseView();
            visualizer = null;
        }
    }

    @Override
    public void onFailure() {
    }
}
