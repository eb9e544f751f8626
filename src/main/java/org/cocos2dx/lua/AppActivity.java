/*
 * Hosts the Cocos2d-x game and gives Lua static entry points, called through the Lua–Java bridge,
 * for device features: clipboard, vibration, battery level, location, voice recording, OSS upload,
 * social login and sharing, push registration, customer-service chat and screen orientation.
 * onCreate stores the running activity in the static appActivity field, and most entry points
 * reach services and threads through it, so they must not run before onCreate. Results go back to
 * Lua in two ways. callLuaFunc calls a named global function with a key and value joined into one
 * string. callLuaCallback calls a Lua function handle once and then releases it, and both post to
 * the GL thread. Static fields carry state between calls, such as the pending link argument, the
 * battery fraction, the recorder path and the OSS client.
 */
package org.cocos2dx.lua;

import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.sixin.speex.SpeexTool;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;
import com.youju.mahjong.henan.R;
import com.zxinsight.MLink;
import com.zxinsight.MWConfiguration;
import com.zxinsight.MagicWindowSDK;
import com.zxinsight.Session;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.utils.DemoCache;
import org.cocos2dx.lua.utils.WebViewUtil;
import org.json.JSONArray;
import org.json.JSONObject;

public class AppActivity extends Cocos2dxActivity {

    public static final int SDK_PAY_FLAG = 0;
    /**
     * Set in onCreate. Static methods called from Lua reach the context, system services,
     * runOnUiThread and runOnGLThread through this field, so a call that arrives before onCreate
     * throws a NullPointerException.
     */
    public static AppActivity appActivity;
    /**
     * Replaced in onCreate by the result of getHostIpAddress. getLocalIpAddress only reads this
     * cached value, so a network change after startup is not reflected.
     */
    static String hostIPAdress = "0.0.0.0";
    static String PRUDUCT_INFO;
    /**
     * Holds the string Lua passed to showPayView, which Pay then loads as a URL in the shared
     * WebView.
     */
    static String PRODUCT_NAME;
    static String PRODUCT_PRICE;
    static String PRODUCTTYPE;
    static String PRODUCT_USERID;

    /**
     * Created in onCreate and shared by every sendOKhttpRequest call, so requests reuse one client
     * and its connection pool.
     */
    public static OkHttpClient okClient;

    /**
     * Registered in onCreate and unregistered in onDestroy. It stays null if mlinkInit throws
     * first, because both steps share one try block, and onDestroy checks for that.
     */
    private BatteryReceiver batteryReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appActivity = this;

        // The sensor variants still let the device turn between the two landscape or the two
        // portrait directions; changeScreen can later lock a fixed orientation instead.
        if(nativeIsLandScape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        okClient = new OkHttpClient();

        // Computed once, after super.onCreate, because getSystemService needs an attached context.
        hostIPAdress = getHostIpAddress();

        // 保持屏幕常亮，并监听电量变化
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // mlinkInit runs before battery registration in the same try block, so an exception in
            // mlinkInit also skips the receiver, leaving mBattery at -1 and batteryReceiver null.
            try {
                mlinkInit();
                IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                batteryReceiver = new BatteryReceiver();
                registerReceiver(batteryReceiver, batteryFilter);
            } catch (Exception e) {
                e.printStackTrace();
            }

        // Must happen here because Pay later fetches this WebView from WebViewUtil and loads URLs
        // into it.
        WebViewUtil.getInstance().initWebView(this);

        //七鱼客服
        parseIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first because parseIntent and onStart read getIntent() rather than
        // the intent passed in here.
        setIntent(intent);
        parseIntent();
    }

    /**
     * Opens the customer-service chat when the activity was started, or brought back, from a chat
     * notification, detected by that intent extra. Replacing the intent with an empty one
     * afterwards means a later call, or onStart, no longer sees the notification's extras or data.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if(intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN")) {          // 点击客服消息启动
            String url = "zihuanandroid";
            String title = "示例麻将";
            String custominfo = "custom information string";
            ConsultSource consultSource = new ConsultSource(url,title,custominfo);
            Unicorn.openServiceActivity(appActivity,"示例客服",consultSource);
            setIntent(new Intent());
        }

    }

    /**
     * A non-null body makes a tagged POST and a null body makes a GET. enqueue runs the call on
     * OkHttp's own dispatcher threads, so the callback runs neither on the UI thread nor on the GL
     * thread and must post to them itself before touching views or Lua.
     */
    public static void sendOKhttpRequest(RequestBody body, String url,  Callback callback)
    {
        Request request = null;

        if(body != null)
        {
            request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .tag("hehe")
                    .build();
        }
        else
        {
            request = new Request.Builder().get().url(url).build();
        }

        okClient.newCall(request).enqueue(callback);
    }

    /**
     * Reached only through showPayView, which posts it to the UI thread, where WebView methods
     * have to be called.
     */
    public void Pay() {
        Log.i("mWebView.loadUrl:",PRODUCT_NAME);
        WebViewUtil.getInstance().getWebView().loadUrl(PRODUCT_NAME);

    }

    //调转充值页面
    public static void showPayView(String productid) {
        // Stored before posting, so Pay reads the field when the Runnable runs. Two quick calls
        // can therefore both load the second value.
        PRODUCT_NAME = productid;

        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppActivity.appActivity.Pay();
            }
        });
    }

    /**
     * Only Wi-Fi or Ethernet counts as connected. Mobile data or no active network gives false.
     * getInt(null) works because TYPE_ETHERNET is a static field.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (manager != null) {

            final NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
            List<Integer> netWorkTypes = new ArrayList<>();
            netWorkTypes.add(ConnectivityManager.TYPE_WIFI);
            try {
                // TYPE_ETHERNET 通过反射读取，不存在时忽略
                netWorkTypes.add(ConnectivityManager.class.getDeclaredField("TYPE_ETHERNET").getInt(null));
            } catch (NoSuchFieldException e) {
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
            if (activeNetwork != null && netWorkTypes.contains(activeNetwork.getType())) {
                return true;
            }
        }
        return false;
    }

    public String getHostIpAddress(){
        WifiManager wifiMgr = (WifiManager) getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        int ip = wifiInfo.getIpAddress();
        String ipStr = (ip & 0xFF) + "." +
                ((ip >>>= 8) & 0xFF) + "." +
                ((ip >>>= 8) & 0xFF) + "." +
                (ip >>> 8 & 0xFF);
        return ipStr;
    }


    //返回ip地址字符串
    public static String getLocalIpAddress() {
        return hostIPAdress;
    }


    /**
     * Lua gets a single string with the key and value joined by the literal separator
     * __KEY_VALUE__, for example LocationUpdate__KEY_VALUE__{...}. It is posted to the GL thread,
     * which owns the Lua state. Unlike callLuaCallback, nothing is released, because a global
     * function is called by name.
     */
    public static void callLuaFunc(final String _func,final String _key,final String _value)
    {
        appActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String args = _key + "__KEY_VALUE__" +_value;
                    Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(_func, args);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Configures the link SDK without debug mode and with fragment page tracking, starts it,
     * registers this activity's annotated link routes, and then asks MLink to route any deferred
     * link. onCreate calls it before battery registration.
     */
    private void mlinkInit() {

        MWConfiguration config = new MWConfiguration(this);

        config
                .setDebugModel(false)
                .setPageTrackWithFragment(true)
                .setSharePlatform(2);

        MagicWindowSDK.initSDK(config);

        MLink.getInstance(this).registerWithAnnotation(this);

        MLink.getInstance(this).deferredRouter();
    }

    /**
     * Filled by onStart from the arg query parameter of the launching URI and emptied by
     * getMlinkInfo, so Lua sees each link once.
     */
    static String mlinkArg = "";
    static public String getMlinkInfo(String _str) {

        // One-shot read: the value is cleared, so a second call returns "" until onStart takes a
        // new link.
        String buffer = mlinkArg + "";
        mlinkArg = "";
        return buffer;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Intent intent = getIntent();
        Uri data = intent.getData();
        // The link is taken once: its data is cleared, so a later onStart does not hand it to Lua
        // again. A link without "arg" gives "".
        if (data != null) {
            String arg = data.getQueryParameter("arg");
            mlinkArg = arg != null ? arg : "";
            intent.setData(null);
        }

    }

    /**
     * Listeners of the latest getGpsAddress request. Both are assigned together in that method,
     * which is why removeLocationListeners checks only gpsListener before removing both.
     */
    private static LocationListener gpsListener, networkListener;

    /** Removes the listeners of the last location request, which may still wait for a fix. */
    private static void removeLocationListeners(LocationManager lm) {
        if (gpsListener != null) {
            lm.removeUpdates(gpsListener);
            lm.removeUpdates(networkListener);
        }
    }

    /**
     * Answers Lua through the global callGameScene with key LocationUpdate, possibly several
     * times. It answers at once with the last known GPS fix if there is one, then again when each
     * provider's listener gets its first fix, because each listener removes itself after one
     * update. If location access is denied, the exception is printed and Lua gets no reply.
     */
    static public void getGpsAddress(String _info) {

        appActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    LocationManager locationManager = (LocationManager) appActivity.getSystemService(Context.LOCATION_SERVICE);
                    Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    if (location != null) {
                        // The coordinates use Java's double formatting, for example {"result":
                        // true, "msg": {"lat": 12.5, "lng": 45.25}}.
                        String loc = "{\"result\": true, \"msg\": {\"lat\": " + location.getLatitude() + ", \"lng\": " + location.getLongitude() + "}}";
                        callLuaFunc("callGameScene","LocationUpdate",loc);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {

                    LocationManager lm = (LocationManager) appActivity.getSystemService(Context.LOCATION_SERVICE);
                    // A new request replaces the listeners of the last one, which may still wait
                    // for a fix, so they don't pile up.
                    removeLocationListeners(lm);
                    gpsListener = new LocationListener() {
                        public void onProviderDisabled(String provider) {
                        }

                        public void onProviderEnabled(String provider) {
                        }

                        public void onLocationChanged(Location location) {
                            if (location != null) {
                                try {
                                    //不需要再更新位置了
                                    LocationManager lm = (LocationManager) appActivity.getSystemService(Context.LOCATION_SERVICE);
                                    // removeUpdates(this) drops only this listener. The other
                                    // provider's listener stays registered until it fires, a new
                                    // request replaces it, or onDestroy runs.
                                    lm.removeUpdates(this);

                                    String loc = "{\"result\": true, \"msg\": {\"lat\": " + location.getLatitude() + ", \"lng\": " + location.getLongitude() + "}}";
                                    callLuaFunc("callGameScene","LocationUpdate",loc);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onStatusChanged(String provider, int status, Bundle extras) {
                        }
                    };
                    networkListener = new LocationListener() {
                        public void onLocationChanged(Location location) {
                            if (location != null) {
                                try {
                                        //不需要再更新位置了
                                        LocationManager lm = (LocationManager) appActivity.getSystemService(Context.LOCATION_SERVICE);
                                        lm.removeUpdates(this);

                                        String loc = "{\"result\": true, \"msg\": {\"lat\": " + location.getLatitude() + ", \"lng\": " + location.getLongitude() + "}}";
                                        callLuaFunc("callGameScene","LocationUpdate",loc);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        public void onProviderDisabled(String provider) {
                        }

                        public void onProviderEnabled(String provider) {
                        }

                        public void onStatusChanged(String provider, int status, Bundle extras) {
                        }
                    };


                    // Updates are requested only when at least one provider is on, and then both
                    // requests are made. NETWORK has no minimum interval and GPS has one second.
                    // Both use a zero-metre distance, so the first fix from each is delivered.
                    if (!lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER) &&
                            !lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        Toast.makeText(appActivity, "请打开GPS和使用网络定位以提高精度", Toast.LENGTH_LONG).show();
                    } else {
                        lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, networkListener);
                        lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, gpsListener);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns versionCode, not versionName, as a decimal string, for example "42". It falls back
     * to "1" if the package lookup throws.
     */
    static public String getAppVersion(String _info) {
        String buffer = "1";
        try {
            PackageInfo packageInfo = appActivity.getPackageManager()
                    .getPackageInfo(appActivity.getPackageName(), 0);
            buffer = "" + packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buffer;
    }

    /**
     * Fraction from 0 to 1 written by BatteryReceiver; for example level 45 on scale 100 gives
     * 0.45, which getBattery returns as "0.45". -1 means no battery broadcast has been received
     * yet.
     */
    private static float mBattery = -1;
    static public String getBattery(String _info) {
        return mBattery + "";
    }

    /**
     * Expects {"time": milliseconds}. A missing key or malformed JSON throws inside the try, and
     * then nothing vibrates.
     */
    static public void doVibrate(String _str) {
        try {
            JSONObject jobj = new JSONObject(_str);
            long timeLong=jobj.getLong("time");

            Vibrator vibrator = (Vibrator) appActivity.getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(timeLong);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 重启游戏
    public static void restartApp()
    {
        try {
            Intent intent = appActivity.getBaseContext().getPackageManager().getLaunchIntentForPackage(appActivity.getBaseContext().getPackageName());
            PendingIntent restartIntent = PendingIntent.getActivity(appActivity.getApplicationContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT);
            AlarmManager mgr = (AlarmManager) appActivity.getSystemService(ALARM_SERVICE);
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent); // 1秒钟后重启应用
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the clipboard on the UI thread and hands the text to Lua through the callback handle,
     * which callLuaCallback releases after this one reply.
     */
    static public void getPasteboardValue(String _info, final int msgCallbackFunId) {

        appActivity.runOnUiThread(new Runnable() {
            public void run() {
        String value = AppActivity.doGetPasteboardValue();
                callLuaCallback(msgCallbackFunId, value);
            }});
    }

    /**
     * Gives "" when the clip is not plain text or its first item has no text. With an empty
     * clipboard, getPrimaryClipDescription returns null, calling hasMimeType on it throws, and the
     * catch also yields "". Only the first item of a clip is read.
     */
    static private String doGetPasteboardValue() {
        try {
            ClipboardManager clipboard = (ClipboardManager) appActivity.getSystemService(CLIPBOARD_SERVICE);
            if (! (clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN))) {
                return "";
            }
            ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
            if (item.getText() == null) {
                return "";
            }
            return item.getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Expects {"value": text}. The text goes on the clipboard as a plain-text clip with a null
     * label, replacing what was there.
     */
    static public void setPasteboardValue(final String _info) {

        appActivity.runOnUiThread(new Runnable() {
            public void run() {

            try {
                JSONObject json=new JSONObject(_info);
                String value=json.getString("value");
                ClipboardManager clipboard = (ClipboardManager) appActivity.getSystemService(CLIPBOARD_SERVICE);

                ClipData clip = ClipData.newPlainText(null, value);
                clipboard.setPrimaryClip(clip);
            } catch (Exception e) {
                e.printStackTrace();
            }
            }});
    }

    /**
     * Expects both pkg and cls keys, because getString throws on a missing one. An empty cls uses
     * the package's launcher intent. A non-empty cls starts that exact activity as a MAIN/LAUNCHER
     * entry in a new task. If that class does not exist, startActivityForResult throws
     * ActivityNotFoundException, which the catch prints.
     */
    static public void openApp(String _info) {

        try {
            JSONObject json=new JSONObject(_info);
            String pkg = json.getString("pkg");
            String cls = json.getString("cls");
            //用getPackageManager().getLaunchIntentForPackage(packagename)判断机器上是否安装了包名为packagename的应用 ，如果返回值为null，代表未安装。
            Intent intent;
            if (cls.length() == 0) {
                PackageManager packageManager = appActivity.getPackageManager();
                intent = packageManager.getLaunchIntentForPackage(pkg);
            } else {
                intent = new Intent();
                ComponentName componentName = new ComponentName(pkg, cls);
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(componentName);
            }
            if(intent!=null){
                //存在则打开包名为packagename的应用
                appActivity.startActivityForResult(intent, 0);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * State shared by recorderStart and recorderStop: the callback handle, the output path and the
     * start time in milliseconds. Only one recording is tracked, so a second start overwrites all
     * three.
     */
    static private int recorderCallbackFunId = -1;
    static private String recorderPath = "";
    static private long recorderTime = 0;

    /**
     * Saves the callback for recorderStop instead of answering now, so Lua hears back once, when
     * recording stops. The start time is taken just before SpeexTool.start and is later subtracted
     * from the stop time.
     */
    static public void recorderStart(String _info, final int msgCallbackFunId) {

        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    recorderCallbackFunId = msgCallbackFunId;

                    JSONObject json = new JSONObject(_info);
                    recorderPath = json.getString("path");

                    Date d = new Date();
                    recorderTime = d.getTime();

                    SpeexTool.start(recorderPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Runs on a new thread because it sleeps one second before stopping, which would otherwise
     * block the UI or GL thread. The recording therefore goes on for a second after this call.
     */
    static public void recorderStop(String _info) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = "{\"result\": false, \"type\": \"Failed\"}";
                try {
                    Thread.sleep(1000);
                    SpeexTool.stop();
                    File file = new File(recorderPath);
                    FileInputStream fis = new FileInputStream(file);
                    int size = fis.available();
                    fis.close();
                    // A file over 171 bytes is treated as a recording. A smaller file, or any
                    // exception, keeps the Failed result.
                    if (size > 171) {
                        Date d = new Date();
                        // The long division truncates before the float conversion, so the time is
                        // whole seconds; for example 2,900 ms gives 2.0.
                        float time = (d.getTime() - recorderTime) / 1000;
                        result = "{\"result\": true, \"type\": \"Finished\", \"path\": \"" + recorderPath + "\", \"time\": " + time + "}";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs on both success and failure, so the handle saved by recorderStart is
                // answered and released either way.
                callLuaCallback(recorderCallbackFunId, result);
            }
        }).start();

    }

    /**
     * Expects {"path": file}. It decodes that Speex file into a WAV file next to it through
     * SpeexTool.decodeSpx, with the activity as context.
     */
    static public void recorderPlay(final String _info) {

        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String recorderPath;
                    JSONObject json=new JSONObject(_info);
                    recorderPath = json.getString("path");
                    // replace changes every ".spx" in the path, not only the extension; for
                    // example rec/a.spx becomes rec/a.wav.
                    String wavPath = recorderPath.replace(".spx", ".wav");
                    SpeexTool.decodeSpx(appActivity, recorderPath, wavPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }});
    }

    /**
     * Built by ossInit. An ossUpload call before it throws a NullPointerException inside that
     * method's try, so Lua's callback is neither called nor released.
     */
    static private OSS ossClient;

    /**
     * Expects endpoint, accessKey and secretKey. Calling it again replaces the client used by
     * later uploads.
     */
    static public void ossInit(String _info) {

        try {
            JSONObject json = new JSONObject(_info);
            String endpoint = json.getString("endpoint");
            OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(json.getString("accessKey"), json.getString("secretKey"));
            ossClient = new OSSClient(appActivity, endpoint, credentialProvider);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads the local file at path to objectKey in bucketName without blocking. Success and
     * failure each answer Lua once through callLuaCallback, which moves the reply to the GL
     * thread. Malformed JSON throws before the upload starts, and then Lua gets no reply.
     */
    static public void ossUpload(String _info, final int msgCallbackFunId) {

        try {
            JSONObject json = new JSONObject(_info);

            PutObjectRequest put = new PutObjectRequest(json.getString("bucketName"), json.getString("objectKey"), json.getString("path"));

            ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest putRequest, PutObjectResult putResult) {
                    AppActivity.callLuaCallback(msgCallbackFunId, "{\"result\": true}");
                }

                @Override
                public void onFailure(PutObjectRequest putRequest, ClientException clientExcepion, ServiceException serviceException) {
                    AppActivity.callLuaCallback(msgCallbackFunId, "{\"result\": false, \"msg\": \"error\"}");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 友盟统计
    static public void umengAnalyticsInit(String _info) {
        try {
            JSONObject json = new JSONObject(_info);
            MobclickAgent.UMAnalyticsConfig config = new MobclickAgent.UMAnalyticsConfig(appActivity, json.getString("appkey"), json.getString("channal"), MobclickAgent.EScenarioType.E_UM_NORMAL);
            MobclickAgent.startWithConfigure(config);
            UMConfigure.init(appActivity, json.getString("appkey"), "umeng", 1, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Session and UMGameAgent are told about every resume and pause so their start and end calls
     * stay paired with the activity's lifecycle.
     */
    @Override
    protected void onResume() {
        Session.onResume(this);
        super.onResume();
        UMGameAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        Session.onPause(this);
        super.onPause();
        UMGameAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Location requests still waiting for a fix, and the battery receiver, end with the game.
        removeLocationListeners((LocationManager) getSystemService(Context.LOCATION_SERVICE));
        // The null check covers the case where onCreate's try block threw before the receiver was
        // assigned.
        if (batteryReceiver != null)
            unregisterReceiver(batteryReceiver);
        super.onDestroy();
    }

    /**
     * A platform is set up only when its ID key is present, and then its key must be present too.
     * The order is QQ, Sina, WeChat, and an exception stops the platforms after it. Sina gets an
     * empty third argument.
     */
    static public void umengShareInit(String _info) {
        try {
            JSONObject json = new JSONObject(_info);
            if (json.has("qqID")) {
                PlatformConfig.setQQZone(json.getString("qqID"), json.getString("qqKey"));
            }
            if (json.has("sinaID")) {
                PlatformConfig.setSinaWeibo(json.getString("sinaID"), json.getString("sinaKey"), "");
            }
            if (json.has("wechatID")) {
                PlatformConfig.setWeixin(json.getString("wechatID"), json.getString("wechatKey"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the login to the UI thread. The reply comes later through the listener in
     * doUmengAuthorize, after onActivityResult has passed the result to UMShareAPI.
     */
    static public void umengAuthorizeLanuch(final String authorizeInfo, final int msgCallbackFunId) {

        appActivity.runOnUiThread(new Runnable() {
            public void run() {
                doUmengAuthorize(authorizeInfo, msgCallbackFunId);
            }
        });
    }

    /**
     * getPlatformInfo gives the user's profile map on completion, and that map becomes the body;
     * for example {"result": true, "platform": "Wechat", "body": {...}}. Cancel replies carry the
     * SDK's int code as errorInfo. Error replies carry the code and the throwable's text, joined
     * by a comma. onStart sends nothing, so Lua hears back only on the final outcome.
     */
    static private void doUmengAuthorize(String authorizeInfo, final int msgCallbackFunId) {
        try {
            JSONObject json=new JSONObject(authorizeInfo);
            final String msgPlatform = json.getString("platform");
            SHARE_MEDIA platform = getUmengPlatform(msgPlatform);
            UMShareAPI.get(appActivity).getPlatformInfo(appActivity, platform, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA platform) {
                }

                @Override
                public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> map) {

                    String body = new JSONObject(map).toString();
                    callLuaCallback(msgCallbackFunId, "{\"result\": true, \"platform\": \"" + msgPlatform + "\", \"body\": " + body + "}");
                }

                @Override
                public void onCancel(SHARE_MEDIA platform, int i) {
                    String errorInfo = i + "";
                    callLuaCallback(msgCallbackFunId, "{\"result\": false, \"reason\": \"cancel\", \"platform\": \"" + msgPlatform + "\", \"errorInfo\": \"" + errorInfo + "\"}");
                }

                @Override
                public void onError(SHARE_MEDIA platform, int i, Throwable throwable) {
                    String errorInfo = i + ", " + throwable;
                    callLuaCallback(msgCallbackFunId, "{\"result\": false, \"reason\": \"error\", \"platform\": \"" + msgPlatform + "\", \"errorInfo\": \"" + errorInfo + "\"}");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the stored authorization for the platform without any callback, so Lua is not told
     * whether it worked.
     */
    static public void umengAuthorizeDelete(final String authorizeInfo) {

        appActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    JSONObject json=new JSONObject(authorizeInfo);
                    SHARE_MEDIA platform = getUmengPlatform(json.getString("platform"));
                    UMShareAPI.get(appActivity).deleteOauth(appActivity, platform, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }});
    }

    /**
     * Maps the Lua platform names to SDK platforms. Wxgame maps to WEIXIN like Wechat and is
     * treated differently only in doUmengShare. Any name not listed, for example "Facebook", also
     * falls back to WEIXIN.
     */
    static private SHARE_MEDIA getUmengPlatform(String _msgPlatform) {

        SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
        if (_msgPlatform.equals("QQ")) {
            platform = SHARE_MEDIA.QQ;
        } else if (_msgPlatform.equals("Wechat") ||
                _msgPlatform.equals("Wxgame")) {
            platform = SHARE_MEDIA.WEIXIN;
        } else if (_msgPlatform.equals("Timeline")) {
            platform = SHARE_MEDIA.WEIXIN_CIRCLE;
        } else if (_msgPlatform.equals("Sina")) {
            platform = SHARE_MEDIA.SINA;
        }

        return platform;
    }

    static public void umengShareLaunch(String shareInfo, final int msgCallbackFunId) {

        appActivity.runOnUiThread(new Runnable() {
            public void run() {
                doUmengShare(shareInfo, msgCallbackFunId);
            }
        });
    }

    /**
     * All six keys (platform, type, title, content, url and screenshot) must be present even when
     * the chosen branch ignores some, because each getString throws on a missing key. Wxgame
     * always shares a mini program. Other platforms choose by type: Text, Screenshot, or anything
     * else as a web link.
     */
    static private void doUmengShare(String shareInfo, final int msgCallbackFunId) {
        try {
            JSONObject json = new JSONObject(shareInfo);
            final String msgPlatform = json.getString("platform");
            String shareType = json.getString("type");
            String msgTitle = json.getString("title");
            String msgContent = json.getString("content");
            String msgUrl = json.getString("url");
            String msgPath = json.getString("screenshot");



        // onResult, onError and onCancel each answer Lua and release the handle, so the handle
        // must not be reused for another share.
        UMShareListener shareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                AppActivity.callLuaCallback(msgCallbackFunId, "{\"result\": true, \"platform\": \"" + msgPlatform + "\"}");
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                AppActivity.callLuaCallback(msgCallbackFunId, "{\"result\": false, \"reason\": \"error\", \"platform\": \"" + msgPlatform + "\"}");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                AppActivity.callLuaCallback(msgCallbackFunId, "{\"result\": false, \"reason\": \"cancel\", \"platform\": \"" + msgPlatform + "\"}");
            }
        };

        SHARE_MEDIA p = getUmengPlatform(msgPlatform);
        if (msgPlatform.equals("Wxgame")) {
            // Read only in this branch, so oriWxGameId is required only when platform is Wxgame.
            String msgExtra = json.getString("oriWxGameId");
            UMMin umMin = new UMMin(msgUrl);
            //兼容低版本的网页链接
            umMin.setThumb(new UMImage(appActivity, R.drawable.icon));
            // 小程序消息封面图片
            umMin.setTitle(msgTitle);
            // 小程序消息title
            umMin.setDescription(msgContent);
            // 小程序消息描述
            umMin.setUserName(msgExtra);
            //小程序的原始id
            new ShareAction(appActivity).withMedia(umMin)
                    .setPlatform(p)
                    .setCallback(shareListener)
                    .share();

        } else {
            if (shareType.equals("Text")) {
                new ShareAction(appActivity).withText(msgContent).withSubject(msgTitle)
                        .setPlatform(p)
                        .setCallback(shareListener)
                        .share();
            } else if (shareType.equals("Screenshot")) {
                // The screenshot is decoded at full size, without getCompressImage's scaling, and
                // the app icon is set as its thumbnail.
                Bitmap bm = BitmapFactory.decodeFile(msgPath);
                UMImage umImage = new UMImage(appActivity, bm);
                UMImage thumb = new UMImage(appActivity, R.drawable.icon);
                umImage.setThumb(thumb);
                new ShareAction(appActivity).withMedia(umImage).withText(msgContent).withSubject(msgTitle)
                        .setPlatform(p)
                        .setCallback(shareListener)
                        .share();
            } else {
                UMWeb web = new UMWeb(msgUrl);
                web.setTitle(msgTitle);
                //标题
                web.setThumb(new UMImage(appActivity, R.drawable.icon));
                //缩略图
                web.setDescription(msgContent);
                //描述
                new ShareAction(appActivity).withMedia(web)
                        .setPlatform(p)
                        .setCallback(shareListener)
                        .share();
            }
        }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A Lua function handle serves one reply: it is released right after the call, so each handle
     * must be answered only once. Posting to the GL thread lets callers on the UI thread, SDK
     * threads or plain threads use it.
     */
    static private void callLuaCallback(final int msgCallbackFunId, final String msgInfo) {
        appActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(msgCallbackFunId, msgInfo);
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(msgCallbackFunId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * UMShareAPI gets the other app's result here and then calls the listeners set in
     * doUmengAuthorize and doUmengShare. Without this forwarding, those callbacks would not fire.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    //推送
    static public void umengPushInit(String _info) {

        appActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    JPushInterface.setDebugMode(false);
                    JPushInterface.init(appActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Expects an alias and a tags array. Repeated tags collapse into one entry in the HashSet. The
     * null callback means the outcome is not reported to Lua.
     */
    static public void umengPushSign(final String pushInfo) {
        appActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    JSONObject json = new JSONObject(pushInfo);

                    String alias = json.getString("alias");
                    JSONArray jarr = json.getJSONArray("tags");
                    Set<String> tags = new HashSet<String>();
                    for (int i = 0; i < jarr.length(); ++i) {
                        String t = jarr.getString(i);

                        tags.add(t);
                    }
                    JPushInterface.setAliasAndTags(appActivity, alias, tags, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    static public String umengPushGetID(String _info) {
        // Returns the registration ID straight from JPushInterface, so its value depends on
        // JPush's registration state at call time.
        return JPushInterface.getRegistrationID(appActivity);
    }

    /**
     * Public, and read once by getPushInfo, which clears it.
     */
    static public String mPushArg = "";
    /**
     * An empty argument opens the main settings screen. Otherwise the JSON key is used as the
     * intent action; for example {"key": "android.settings.LOCATION_SOURCE_SETTINGS"}. An action
     * that no activity handles throws ActivityNotFoundException, which the catch prints.
     */
    static public void openSettings(final String args) {

        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String key="android.settings.SETTINGS";
                    if(args.length() > 0) {
                        JSONObject json = new JSONObject(args);
                        key = json.getString("key");
                    }

                    Intent intent = new Intent(key);
                    appActivity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }});
    }

    // 检查通知权限，gps权限
    static public String checkSettings(String args) {
        String notifyStr="false";
        String gpsStr="false";
        try {
            LocationManager locationManager = (LocationManager) appActivity.getSystemService(Context.LOCATION_SERVICE);

            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
                gpsStr="true";

            if(isNotificationEnabled(appActivity))
                notifyStr="true";
        } catch (Exception e) {
            e.printStackTrace();
        }
        String json = "{\"result\":true, \"notification\":" + notifyStr + ", \"gps\": " + gpsStr+ "}";
        return json;
    }

    /**
     * Calls the hidden AppOpsManager method checkOpNoThrow with the hidden constant
     * OP_POST_NOTIFICATION through reflection. Where either is missing or blocked, the catch
     * returns false. get(Integer.class) works because the field is static, so the argument is
     * ignored.
     */
    private static boolean isNotificationEnabled(Context context) {
        try {
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            Class appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

            int value = (int) opPostNotificationValue.get(Integer.class);
            return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }


    /**
     * Returns the stored push argument and clears it, so a second call gives "" until the field is
     * set again.
     */
    static public String getPushInfo(String args) {
        String buffer = mPushArg + "";
        mPushArg = "";
        return buffer;
    }

    // 网易七鱼客户端
    static public void wyqyInit(String _info) {
        try {
            JSONObject json = new JSONObject(_info);
            YSFUserInfo userInfo = new YSFUserInfo();
            String FaceUrl = json.getString("FaceUrl");
            String LocalVersion = json.getString("LocalVersion");

            DemoCache.ysfOptions.uiCustomization = new UICustomization();
            DemoCache.ysfOptions.uiCustomization.rightAvatar =  FaceUrl;

            userInfo.userId = json.getString("UserID");
            userInfo.authToken = "auth-token-from-user-server";

            // 设置用户扩展字段
           userInfo.data = userInfoData(json.getString("Name"), json.getString("Phone"), json.getString("UserID"), FaceUrl, LocalVersion, "").toJSONString();
           Unicorn.setUserInfo(userInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置用户扩展字段
     */
    private static com.alibaba.fastjson.JSONArray userInfoData(String realname, String mobilePhone, String playerID, String avatar, String clientVersion, String loginToken) {
        com.alibaba.fastjson.JSONArray array = new com.alibaba.fastjson.JSONArray();
        array.add(userInfoDataItem("real_name", realname, false, -1, null, null));
        array.add(userInfoDataItem("mobile_phone", mobilePhone, false, -1, null, null));
        array.add(userInfoDataItem("playerID", playerID, false, -1, "玩家ID", null));
        array.add(userInfoDataItem("avatar", avatar, false, -1, null, null));
        array.add(userInfoDataItem("clientVersion", clientVersion, false, -1, "客户端版本", null));
        return array;
    }

    /**
     * Optional fields are added only when they carry something: hidden only when true, index only
     * when 0 or more (so -1 leaves it out), and label and href only when non-empty.
     * TextUtils.isEmpty treats null as empty, so the null arguments passed by userInfoData are
     * skipped.
     */
    private static com.alibaba.fastjson.JSONObject userInfoDataItem(String key, Object value, boolean hidden, int index, String label, String href) {
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("key", key);
        object.put("value", value);
        if (hidden) {
            object.put("hidden", true);
        }
        if (index >= 0) {
            object.put("index", index);
        }
        if (!TextUtils.isEmpty(label)) {
            object.put("label", label);
        }
        if (!TextUtils.isEmpty(href)) {
            object.put("href", href);
        }
        return object;
    }

    /**
     * Opens the same chat screen, with the same fixed ConsultSource values, as parseIntent does
     * for a notification. The argument is not read.
     */
    static public void openConversation(String _info) {
        String url = "zihuanandroid";
        String title = "示例麻将";
        String custominfo = "custom information string";
        ConsultSource consultSource = new ConsultSource(url,title,custominfo);

        //consultSource 访客来源参数，传null表示无参数，具体参考 com.qiyukf.unicorn.api.ConsultSource 类中说明
        Unicorn.openServiceActivity(appActivity,"示例客服", consultSource);
    }

    /**
     * "v" locks portrait and "h" locks landscape, with none of the sensor turning that onCreate
     * allows. compareTo returning 0 means the strings are equal. Any other value leaves the
     * orientation as it is.
     */
    static public void changeScreen(String _info) {

        try {
            JSONObject json = new JSONObject(_info);
            String screenOrient = json.getString("status");
            if (screenOrient.compareTo("v") == 0) {
                appActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (screenOrient.compareTo("h") == 0) {
                appActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs out only the Unicorn chat user. Share-platform authorizations are left alone;
     * umengAuthorizeDelete handles those.
     */
    static public void deleteAuthor(String _info) {
        Unicorn.logout();
    }

    /**
     * An empty argument shows a short default message. Otherwise both text and duration must be in
     * the JSON. duration goes straight to Toast, where 0 is LENGTH_SHORT and 1 is LENGTH_LONG.
     */
    static public void showToast(final String args) {

        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String str="请稍等...";
                    int len=Toast.LENGTH_SHORT;

                    if(args.length() > 0) {
                        JSONObject json = new JSONObject(args);
                        str = json.getString("text");
                        len = json.getInt("duration");
                    }
                    Toast.makeText(appActivity, str, len).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }});
    }

    /**
     * Walks the installed package list and compares names without regard to case, so it returns
     * true on the first match.
     */
    private static boolean isAvilible(String packageName) {
        PackageManager pkgMgt = appActivity.getPackageManager();
        List<PackageInfo> pkgLst = pkgMgt.getInstalledPackages(0);
        for (int i = 0; i < pkgLst.size(); i++) {
            PackageInfo it = pkgLst.get(i);
            if (it.packageName.equalsIgnoreCase(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * * 根据路径获得图片信息并按比例压缩，返回bitmap * */
    static public Bitmap getCompressImage(String pathName) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeFile(pathName, opts);
            /* set with and height from option */
        opts.inJustDecodeBounds = false;
        int be = 1; // be=1表示不缩放
        int w = opts.outWidth;
        int h = opts.outHeight;
        if (w > h && w > 800f) {//如果宽度大的话根据宽度固定大小缩放
            be = (int) (opts.outWidth / (float) 800);
        } else if (w < h && h > 480f) {//如果高度高的话根据高度固定大小缩放
            be = (int) (opts.outHeight / (float) 480);
        }
        if (be <= 0)
            be = 1;
        opts.inSampleSize = be;//设置缩放比例
        bmp = BitmapFactory.decodeFile(pathName, opts);
          /* 压缩到100K再生成bitmap */
        bmp = compressImage(bmp);
        return bmp;
    }

    /**
     * *
     * 比例压缩图片bitmap到100K
     *
     * @param image *
     * @return
     */
    static public Bitmap compressImage(Bitmap image) {
            /* ByteArrayOutputStream是字节数组输出流，在内存中创建一个byte[]来保存写入的数据。 */
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
            /* compress()方法：它可以把bitmap写入到指定的OutputStream中 */
        int options = 90;
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // The loop keeps going while the JPEG is 101 KB or more, since the division truncates. The
        // first pass is at quality 100, then 90, 80 and so on down to 0. For example 250 KB at 100
        // is redone at 90, then 80, until the size drops under the limit.
        while ((baos.toByteArray().length / 1024) > 100 && options >= 0) {    //循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();    //重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options,把压缩后的数据存放到baos中
            options -= 10;//每次都减少10
        }

         /* ByteArrayInputStream字节数组输入流 */
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        /* 把压缩后的数据baos存放到ByteArrayInputStream中 */
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
        /* 把ByteArrayInputStream数据生成图片 */
        return bitmap;

    }

    /**
     * 电池电量变化接收
     *
     */
    class BatteryReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                    // ACTION_BATTERY_CHANGED is a sticky broadcast, so registration delivers the
                    // current level right away and then each change. The defaults 0 and 100 make a
                    // missing level read as 0.
                    int level = intent.getIntExtra("level", 0);
                    int scale = intent.getIntExtra("scale", 100);

                    mBattery = (float) level / scale;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    static public void setSpeaker(final String _info) {
    }


    //获取游戏邀请信息
    public static String getInvitedGameInfo(String args) {

        return "";
    }

    private static native boolean nativeIsDebug();

    /**
     * Resolved from native code, which is why onCreate calls it only after super.onCreate.
     */
    private static native boolean nativeIsLandScape();
}
