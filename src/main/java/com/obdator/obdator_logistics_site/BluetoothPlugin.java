/*
 * Bridges a Flutter app to the phone's Bluetooth radio and two families of Bluetooth label
 * printers. Method calls arrive on the "/methods" channel, and onMethodCall dispatches them by
 * name. Scan and bonded-device results do not come back as replies; they are pushed as JSON
 * strings through the "/scanResult" event stream once Flutter has called onListen. The shared
 * HPRTPrinter field is opened by "connect" and then used by "close", "isConnect" and the
 * "JJexpress" print path, so connect must succeed before printing. A logisticsId of "32" routes
 * every printer call to zpBluetoothPrinter instead, whose printers are created fresh per call.
 */
package com.obdator.obdator_logistics_site;

import HPRTAndroidSDKA300.HPRTPrinterHelper;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obdator.obdator_logistics_site.model.PrintBean;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import zpSDK.zpSDK.zpBluetoothPrinter;

/**
 * 调用相关原生方法插件
 */

public class BluetoothPlugin implements MethodChannel.MethodCallHandler, PluginRegistry.RequestPermissionsResultListener,
        EventChannel.StreamHandler {

    /**
     * Prefix for both channel names; the Dart side must open "<NAMESPACE>/methods" and
     * "<NAMESPACE>/scanResult" with exactly these strings or no call or event will reach this
     * class.
     */
    private static final String NAMESPACE = "plugins.obdator.com/flutter_blue";
    /**
     * Set only by registerWith, so getInstance returns null until the plugin has been registered;
     * a second registerWith replaces it and builds a second set of channels and receivers.
     */
    private static BluetoothPlugin mPlugin;
    private MethodChannel mChannel;
    private EventChannel scanResultChannel;
    /**
     * Every Android call here goes through mRegistrar.activity(), so the plugin assumes the
     * registrar was created with a live activity.
     */
    private final PluginRegistry.Registrar mRegistrar;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothManager mBluetoothManager;
    private EventChannel.EventSink mEventSink;
    /**
     * Starts as an unconnected helper so that "close" and "isConnect" have an object to call
     * before any "connect"; a successful non-"32" connect replaces it with a helper opened on the
     * chosen address.
     */
    private HPRTPrinterHelper HPRTPrinter = new HPRTPrinterHelper();
    //获取可连接蓝牙列表
    private Map<String, BluetoothDevice> mDevices = new HashMap<>();
    /**
     * Request code passed to requestPermissions in doDiscovery and matched in
     * onRequestPermissionsResult; any other code is left to other listeners.
     */
    private static final int REQUEST_COARSE_LOCATION_PERMISSIONS = 1452;
    /**
     * Builds both channels, binds this object as handler for each, looks up the adapter, and
     * registers the discovery receiver; onDestroy must be called later to undo that registration.
     */
    public BluetoothPlugin(PluginRegistry.Registrar registrar) {
        mRegistrar = registrar;
        mChannel = new MethodChannel(mRegistrar.messenger(), NAMESPACE + "/methods");
        scanResultChannel = new EventChannel(mRegistrar.messenger(), NAMESPACE + "/scanResult");
        mChannel.setMethodCallHandler(this);
        scanResultChannel.setStreamHandler(this);

        // A null activity here throws during registration, and a device without Bluetooth yields a
        // null adapter, which "isAvailable" reports as false.
        mBluetoothManager = (BluetoothManager) mRegistrar.activity().getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        // The receiver is registered right away, so ACTION_FOUND broadcasts can arrive even before
        // any "discovery" call, for example from a scan started elsewhere.
        register();

    }

    /**
     * 注册flutter插件入口
     */
    public static void registerWith(final PluginRegistry.Registrar registrar) {
        // Keeps the instance reachable through getInstance and also hooks it into permission
        // results, which doDiscovery relies on to restart the scan after the user grants location
        // access.
        mPlugin = new BluetoothPlugin(registrar);
        registrar.addRequestPermissionsResultListener(mPlugin);
    }

    /**
     * Returns null before registerWith has run.
     */
    public static BluetoothPlugin getInstance() {
        return mPlugin;
    }

    //取消广播
    public void onDestroy() {
        // Pairs with register(); calling it twice, or before the constructor has registered, makes
        // unregisterReceiver throw IllegalArgumentException.
        mRegistrar.activity().unregisterReceiver(mReceiver);
    }

    //插件收到调用，与flutter交互代码
    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Every branch answers result exactly once, except "connect", which answers later from its
        // worker thread; unknown names fall to notImplemented.
        switch (call.method) {
            case "isAvailable":// 判断是否可用
                // Only checks that an adapter object exists; it says nothing about whether
                // Bluetooth is switched on.
                result.success(mBluetoothAdapter != null);
                break;
            case "isOn":
                // Dereferences mBluetoothAdapter directly, so callers are expected to check
                // "isAvailable" first on devices that may lack Bluetooth.
                result.success(mBluetoothAdapter.isEnabled());//判断设备打开情况
                break;
            case "discovery":// 启动蓝牙扫描
                // Found devices arrive through the scan event stream, not through this call; the
                // reply only tells that the scan was started.
                doDiscovery();
                result.success(null);
                break;
            case "bonded":// 获取已匹配列表
                //蓝牙查询  已绑定过的设备
                Set<BluetoothDevice> bluetoothDevices = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
                // Each bonded device goes out as its own event carrying a JSON object built from
                // BlueTooth, for example {"name":"Printer","address":"00:11:22:33:44:55"}; an
                // empty bonded set sends no events but still answers null.
                for (BluetoothDevice e : bluetoothDevices) {
                    // Gson serialises BlueTooth by its two public fields; a device whose getName()
                    // is null is sent without a "name" key, because Gson drops null fields by
                    // default.
                    Gson gson1 = new Gson();
                    Log.d("已绑定过的设备-----------：", gson1.toJson(new BlueTooth(e)));
                    // Without a scanResult listener there is no sink to stream the devices to.
                    if (mEventSink != null) {
                        mEventSink.success(gson1.toJson(new BlueTooth(e)));
                    }
                }
                // The reply is sent after all bonded devices have been pushed to the stream, so
                // Flutter may treat it as the end of the list.
                result.success(null);
                break;
            case "clear": //清除地址集合
                // Forgets which addresses the scan receiver has already reported, so the next
                // discovery reports every nearby unbonded device again.
                mDevices.clear();
                result.success(null);
                break;
            case "close": //断开设备联系
                try {
                    Log.e("BlueTooth-Close", "蓝牙断开01");
                    // A missing logisticsId makes the equals call below throw
                    // NullPointerException, which the catch turns into a false reply.
                    String logisticsId2 = call.argument("logisticsId");
                    Log.e("BlueTooth-logisticsId2", logisticsId2);
                    // The "32" branch disconnects through a newly built zpBluetoothPrinter rather
                    // than a stored one, so it depends on that class tracking the connection
                    // itself.
                    if (logisticsId2.equals("32")){
                        Log.e("BlueTooth-Close", "蓝牙断开1");
                        new zpBluetoothPrinter(mRegistrar.activity()).disconnect();
                        Log.e("BlueTooth-Close", "蓝牙断开1.1");
                        // The result is sent before the 4.5 s wait, so Flutter is answered at once;
                        // the wait runs on its own thread so that the main thread is not blocked.
                        result.success(true);
                        // The thread only sleeps and logs; nothing runs after the wait that the
                        // reply depends on.
                        new Thread(() -> {
                            try {
                                Thread.sleep(4500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            Log.e("BlueTooth-Close", "蓝牙断开1.2");
                            Log.e("BlueTooth-Close", "蓝牙断开1.3");
                        }).start();
                    }else {
                        // Only logs; HPRTPrinter is set when the field is declared and again on
                        // connect, so PortClose below is called on whichever helper the last
                        // connect installed.
                        if (HPRTPrinter != null){
                            Log.e("BlueTooth-Close", "蓝牙连接2");
                        }
                        // Replies with whatever PortClose returns; a thrown exception is turned
                        // into false by the catch.
                        result.success(HPRTPrinter.PortClose());
                    }
                } catch (Exception e) {
                    Log.e("BlueTooth-Close", "BluetoothPlugin----> " + e.getMessage());
                    // Any failure while closing answers false rather than an error, so Flutter
                    // cannot tell a failed close from a printer that reported not closed.
                    result.success(false);
                }
                break;
            case "connect"://连接
                //获取传过来设备地址
                String address = call.argument("address");
                // Read and logged on the calling thread before the worker starts; address is
                // captured by the lambda and used unchanged there.
                Log.e("BlueTooth-address", address);
                // Declared final so the worker lambda can capture it; a null value makes equals
                // throw inside the worker, which is caught and answered as false.
                final String logisticsId = call.argument("logisticsId");
                // Connecting can block, so it runs on its own thread; the result is answered on the
                // main thread, as Flutter requires.
                new Thread(()-> {
                    // Every outcome, including exceptions, posts exactly one reply through
                    // runOnUiThread, so the Dart future always completes.
                    try {
                        //logisticsId 为 32 时使用 zpSDK 打印机连接
                        if (logisticsId.equals("32")){
                            // zpBluetoothPrinter.connect returns a boolean, which is forwarded
                            // unchanged as the reply.
                            Log.e("BlueTooth-Connect", "蓝牙连接1");
                            zpBluetoothPrinter connPrinter = new zpBluetoothPrinter(mRegistrar.activity());
                            Log.e("BlueTooth-Connect", "蓝牙连接1.1");
                            if (connPrinter.connect(address)){
                                mRegistrar.activity().runOnUiThread(() -> result.success(true));
                                Log.e("BlueTooth-Connect", "蓝牙连接1.2");
                            } else {
                                mRegistrar.activity().runOnUiThread(() -> result.success(false));
                            }
                            Log.e("BlueTooth-Connect", "蓝牙连接1.3");
                        }else {
                            //蓝牙连接其他厂商
                            HPRTPrinter = new HPRTPrinterHelper(mRegistrar.activity(), HPRTPrinterHelper.PRINT_NAME_A300);
                            // HPRTPrinter now refers to the new helper even if PortOpen fails
                            // below, so a later "close" or "isConnect" talks to this unopened
                            // helper.
                            Log.e("BlueTooth-Connect", "蓝牙连接2");
                            // PortOpen takes a "Bluetooth,<address>" descriptor; for example
                            // address "00:11:22:33:44:55" gives "Bluetooth,00:11:22:33:44:55".
                            int rel = HPRTPrinter.PortOpen("Bluetooth," + address);
                            Log.e("BlueTooth-Connect", "蓝牙连接3");
                            HPRTPrinterHelper.logcat("portOpen:" + rel);
                            Log.e("BlueTooth-Connect", "蓝牙连接4");
                            // Only a PortOpen return of 0 counts as connected; every other code,
                            // negative or positive, replies false.
                            mRegistrar.activity().runOnUiThread(() -> result.success(rel == 0));
                        }
                    } catch (Exception e) {
                        Log.e("BlueTooth-Connect", "BluetoothPlugin----> " + e.getMessage());
                        // Exceptions in either branch reply false instead of an error, so the Dart
                        // side sees a failed connection rather than a PlatformException.
                        mRegistrar.activity().runOnUiThread(() -> result.success(false));
                    }
                }).start();

                break;
            case "getConnectedDevice":// 获取已连接地址
                // Replies with the address of the first bonded device that reports itself
                // connected, or "" when none does or the lookup fails.
                result.success(getConnectedDevice());
                break;
            case "JJexpress"://打印运单

                Log.e("BlueTooth-JJexpress", "开始打印1.1");
                // All printing below runs on the main thread and only then replies null, so the
                // Dart call completes after the print commands have been handed to the SDK.
                Gson gson = new GsonBuilder().create();
                // The waybill comes as JSON text, or as an argument map that is serialised to JSON
                // and parsed into PrintBean.
                PrintBean printBean = gson.fromJson(call.arguments instanceof String ? (String) call.arguments
                        : gson.toJson(call.arguments), PrintBean.class);
                // A null appWaybillPrintDataVo or logisticsId makes this line throw out of
                // onMethodCall without any reply.
                if (printBean.appWaybillPrintDataVo.logisticsId.equals("32")){
                    //logisticsId 为 32 时使用 zpSDK 打印标签
                    printReceive(printBean.appWaybillPrintDataVo);
                    // One waybill label from printReceive is printed first, then printSend prints
                    // one label per box, in that fixed order.
                    printSend(printBean.appWaybillPrintDataVo,printBean.boxListDataVo);
                    Log.e("BlueTooth-JJexpress", "开始打印1.3");
                }else {
                    // Paper type "1" selects CPCL paper mode 1, and every other value, including
                    // an unknown string, selects mode 0; a failure is only logged and printing
                    // carries on.
                    if (printBean.paperType.equals("1")){
                        try {
                            HPRTPrinter.papertype_CPCL(1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else {
                        try {
                            HPRTPrinter.papertype_CPCL(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // printMethod lists the copies to print, so several can be combined; for example
                    // ["1", "3"] prints the sender and logistics copies. The order is always
                    // send, receive, logistics, then box labels.
                    if (printBean.printMethod.contains("1")){
                        // Each copy reads its own template asset and ends with Form and Print, so
                        // each selected copy comes out as a separate label.
                        JJexpressSend(printBean.appWaybillPrintDataVo);
                    }
                    if (printBean.printMethod.contains("2")){
                        JJexpressReceive(printBean.appWaybillPrintDataVo);
                    }
                    if (printBean.printMethod.contains("3")){
                        JJexpressLogistics(printBean.appWaybillPrintDataVo);
                    }
                    // The next if is the only body of this one, so box labels need both
                    // printMethod containing "4" and printPackageType equal to "1".
                    if (printBean.printMethod.contains("4"))
                    if (printBean.printPackageType.equals("1"))
                        JJexpressBox(printBean.waybillType,printBean.boxListDataVo);
                }
                // Print failures inside the helpers are caught and logged there, so this reply is
                // null whether or not any label printed.
                result.success(null);
                break;
            case "isConnect":
                Log.e("BlueTooth-isConnect", "判断打印机状态1.1");
                // A missing logisticsId makes equals throw out of onMethodCall with no reply sent.
                String logisticsId1 = call.argument("logisticsId");
                if (logisticsId1.equals("32")) {
                    // printerStatus is called first to query the printer, and GetStatus then
                    // returns the resulting code; only 0 counts as connected.
                    zpBluetoothPrinter connPrinter = new zpBluetoothPrinter(mRegistrar.activity());
                    try {
                        // Any exception from the status query answers false, the same as a
                        // non-zero status.
                        connPrinter.printerStatus();
                        int status = connPrinter.GetStatus();
                        Log.e("BlueTooth-isConnect", String.valueOf(status));
                        Log.e("BlueTooth-isConnect", "判断打印机状态1.2");
                        result.success(status == 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        result.success(false);
                    }

                    Log.e("BlueTooth-isConnect", "判断打印机状态1.3");
                }else {
                    // For other printer types the answer is whatever IsOpened reports for the
                    // helper set by the last connect, or for the initial unconnected helper.
                    result.success(HPRTPrinter.IsOpened());
                    break;
                }
                break;
            default:
                // Lets the Dart side receive a MissingPluginException for method names not listed
                // above.
                result.notImplemented();
                break;
        }
    }

    /**
     * 开始查找设备
     * startDiscovery 失败时最多重试3次
     */
    public void doDiscovery() {
        // On Android 6.0 and later, classic discovery returns no devices without a location
        // permission, which is why the permission is checked before scanning.
        Log.i("蓝牙接口doDiscovery()", "Build.VERSION.SDK_INT >= 23:" + Build.VERSION.SDK_INT);
        Log.e("BlueTooth", "开始扫描");
        //判断是否在6.0以上，若是，需要申请定位权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Asking for permission does not wait: the scan below still starts at once, and if the
            // user then grants it, onRequestPermissionsResult calls doDiscovery again to restart
            // the scan.
            int permissionCheck = ContextCompat.checkSelfPermission(mRegistrar.activity(),
                    Manifest.permission.ACCESS_COARSE_LOCATION);

            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                //未开定位权限请开启定位权限
                ActivityCompat.requestPermissions(mRegistrar.activity(),
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        REQUEST_COARSE_LOCATION_PERMISSIONS);
            }
        }

        // 如果正在扫描，重新扫描
        if (BluetoothAdapter.getDefaultAdapter().isDiscovering()) {
            //关闭搜索
            BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
        }
        // A scan already running is cancelled first, so each call begins a fresh discovery rather
        // than joining one in progress.
        Log.e("BlueTooth", "开始扫描");
        //开启扫描
        int retryCount = 0;
        // startDiscovery is evaluated before the counter, so when it always fails it is called
        // four times, with three 100 ms sleeps in between: call 1 fails and retryCount becomes 1,
        // then 2 and 3, and after the fourth failed call 3 < 3 is false and the loop ends.
        while (!BluetoothAdapter.getDefaultAdapter().startDiscovery() && retryCount < 3) {
            Log.e("BlueTooth", "扫描尝试失败");
            // Gives up silently after the last attempt; the "discovery" reply has already been
            // fixed as success(null) and says nothing about whether the scan started.
            retryCount++;
            try {
                // Runs on the caller's thread, which for the "discovery" method is the main
                // thread, so a failing adapter blocks the UI for up to 300 ms.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the sender copy by filling placeholders in the FFLC.txt asset, then prints the text,
     * adds a QR code of waybillId, and ends the label with Form and Print; any exception skips the
     * whole copy.
     */
    private void JJexpressSend(PrintBean.AppWaybillPrintDataVo address) {
        try {
            // Keys keep their closing bracket, so replacing "[sendClientName]" cannot touch
            // "[sendClientName1]"; every occurrence of a key in the template is replaced, not just
            // the first.
            Map<String, String> replaceMap = new HashMap<String, String>();
            replaceMap.put("[logisticsName]", address.logisticsName);
            replaceMap.put("[logisticsPhone]", address.logisticsPhone);
            replaceMap.put("[waybillNumber]", address.waybillNumber);
            // Date and time come from the device clock when printing starts, in its default time
            // zone, not from the waybill's creation time.
            replaceMap.put("[dateStr]", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            replaceMap.put("[timeStr]", new SimpleDateFormat("HH:mm:ss").format(new Date()));
            replaceMap.put("[receiveClientName]", address.receiveClientName);
            replaceMap.put("[receiveClientPhone]", address.receiveClientPhone);
            replaceMap.put("[sendClientName]", address.sendClientName);
            // The sender name is split for two template lines at 8 characters, e.g. a 10-character
            // name gives an 8-character first part and a 2-character second part; sendClientName
            // must be non-null here, since length() is called without a check.
            if (address.sendClientName.length() > 8){
                replaceMap.put("[sendClientName1]", address.sendClientName.substring(0, 8));
                replaceMap.put("[sendClientName2]", address.sendClientName.substring(8, address.sendClientName.length()));
            }else{
                replaceMap.put("[sendClientName1]", address.sendClientName);
                replaceMap.put("[sendClientName2]", "");
            }
            replaceMap.put("[sendClientPhone]", address.sendClientPhone);
            // A null receiveAddress becomes "", because String.replace throws NullPointerException
            // on a null replacement and would cancel the whole copy.
            replaceMap.put("[receiveAddress]", address.receiveAddress != null ? address.receiveAddress : "");
            replaceMap.put("[receivableGoods]", address.receivableGoods);
            // Splits the address after 13 characters, e.g. a 20-character address gives 13
            // characters on part 1 and 7 on part 2; 13 or fewer leave part 2 empty.
            if (address.receiveAddress != null &&  address.receiveAddress.length() > 13){
                replaceMap.put("[receiveAddressPart1]", address.receiveAddress.substring(0, 13));
                replaceMap.put("[receiveAddressPart2]", address.receiveAddress.substring(13, address.receiveAddress.length()));
            }else {
                replaceMap.put("[receiveAddressPart1]", address.receiveAddress != null ? address.receiveAddress : "");
                replaceMap.put("[receiveAddressPart2]", "");
            }
            replaceMap.put("[receivableGoods]", address.receivableGoods);
            replaceMap.put("[packageQuantity]", address.packageQuantity);
            // With a payer set, the text reads receivableFreight, the payment mode and the
            // settlement method, e.g. "20(现付/X)" for freight "20", payer "1" and method "X"; any
            // payer other than "1" shows 到付.
            StringBuffer receivableFreight = new StringBuffer();
            if (address.freightPayer != null){
                receivableFreight.append(address.receivableFreight);
                receivableFreight.append("(");
                receivableFreight.append(address.freightPayer.equals("1")?"现付":"到付");
                receivableFreight.append("/");
                receivableFreight.append(address.waybillFreightSettlementMethodStr);
                receivableFreight.append(")");
            }else{
                // Without a payer, the sender copy falls back to sendFreight and labels it as paid
                // by the sender.
                receivableFreight.append(address.sendFreight);
                receivableFreight.append("(发货方付)");
            }
            // Fields put into the map unchecked, such as phone numbers or the settlement text,
            // must be non-null, or the replace loop throws and this copy is not printed.
            replaceMap.put("[receivableFreight]", receivableFreight.toString());
            replaceMap.put("[waybillFreightSettlementMethodStr]", address.waybillFreightSettlementMethodStr);
            replaceMap.put("[freightPayer]", address.freightPayerStr);
            replaceMap.put("[goodsSettlementMethodStr]", address.goodsSettlementMethodStr);
            replaceMap.put("[sendStationName]", address.sendStationName);
            // The station name is split after 3 characters, e.g. a 5-character name gives 3 and 2;
            // a null name passes null into the map, which stops the copy at the replace loop.
            if (address.sendStationName != null && address.sendStationName.length() > 3){
                replaceMap.put("[stationPart1]", address.sendStationName.substring(0, 3));
                replaceMap.put("[stationPart2]", address.sendStationName.substring(3, address.sendStationName.length()));
            }else{
                replaceMap.put("[stationPart1]", address.sendStationName);
                replaceMap.put("[stationPart2]", "");
            }
            replaceMap.put("[pickUpGoodsAmount]", address.pickUpGoodsAmount);
            replaceMap.put("[route]", address.articleNumber);
            // HashMap gives no fixed order, so substitution is order-independent only while no
            // value contains another placeholder's text.
            Iterator<String> it = replaceMap.keySet().iterator();
            // Templates are read from the app's assets folder and decoded as UTF-8 on every print;
            // a missing file throws IOException and skips this copy.
            InputStream is = mRegistrar.activity().getResources().getAssets().open("FFLC.txt");
            String temp = new String(InputStreamToByte(is), "utf-8");
            while (it.hasNext()) {
                String key = it.next();
                temp = temp.replace(key, replaceMap.get(key));
            }

            // printText, PrintQR, Form and Print are static helper methods, so they go to the
            // printer the SDK has open, not to a particular HPRTPrinter instance.
            HPRTPrinterHelper.printText(temp);
            // The QR content is waybillId; its position and size strings are passed unchanged to
            // the SDK.
            HPRTPrinterHelper.PrintQR(HPRTPrinterHelper.BARCODE, "400", "97", "2", "8", address.waybillId);
            //打印结束。（打印当前标签内容）
            HPRTPrinterHelper.Form();
            //打印设置结束控制
            HPRTPrinterHelper.Print();
        } catch (Exception e) {
            // Failures are only logged, so the caller moves on to the next copy and the Dart reply
            // still reports success.
            e.printStackTrace();
        }
    }

    /**
     * Builds the receiver copy from SFLC.txt in the same way as JJexpressSend; only the name split
     * and the no-payer freight text differ.
     */
    private void JJexpressReceive(PrintBean.AppWaybillPrintDataVo address) {
        try {
            Map<String, String> replaceMap = new HashMap<String, String>();
            replaceMap.put("[logisticsName]", address.logisticsName);
            replaceMap.put("[logisticsPhone]", address.logisticsPhone);
            replaceMap.put("[waybillNumber]", address.waybillNumber);
            replaceMap.put("[dateStr]", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            replaceMap.put("[timeStr]", new SimpleDateFormat("HH:mm:ss").format(new Date()));
            replaceMap.put("[receiveClientName]", address.receiveClientName);
            replaceMap.put("[receiveClientPhone]", address.receiveClientPhone);
            replaceMap.put("[sendClientName]", address.sendClientName);
            // Splits the sender name after 5 characters instead of 8, and unlike the sender copy
            // it checks for null first, so a null name reaches the map as null and stops the copy
            // at the replace loop.
            if (address.sendClientName != null && address.sendClientName.length() > 5) {
                replaceMap.put("[sendClientName1]", address.sendClientName.substring(0, 5));
                replaceMap.put("[sendClientName2]", address.sendClientName.substring(5, address.sendClientName.length()));
            } else {
                replaceMap.put("[sendClientName1]", address.sendClientName);
                replaceMap.put("[sendClientName2]", "");
            }
            replaceMap.put("[sendClientPhone]", address.sendClientPhone);
            replaceMap.put("[receivableGoods]", address.receivableGoods);
            replaceMap.put("[receiveAddress]", address.receiveAddress != null ? address.receiveAddress : "");
            replaceMap.put("[receivableGoods]", address.receivableGoods);
            if (address.receiveAddress != null && address.receiveAddress.length() > 13) {
                replaceMap.put("[receiveAddressPart1]", address.receiveAddress.substring(0, 13));
                replaceMap.put("[receiveAddressPart2]", address.receiveAddress.substring(13, address.receiveAddress.length()));
            } else {
                replaceMap.put("[receiveAddressPart1]", address.receiveAddress != null ? address.receiveAddress : "");
                replaceMap.put("[receiveAddressPart2]", "");
            }
            replaceMap.put("[receivableGoods]", address.receivableGoods);
            replaceMap.put("[packageQuantity]", address.packageQuantity);
            // Same freight text as the sender copy when a payer is set.
            StringBuffer receivableFreight = new StringBuffer();
            if (address.freightPayer != null) {
                receivableFreight.append(address.receivableFreight);
                receivableFreight.append("(");
                receivableFreight.append(address.freightPayer.equals("1") ? "现付" : "到付");
                receivableFreight.append("/");
                receivableFreight.append(address.waybillFreightSettlementMethodStr);
                receivableFreight.append(")");
            } else {
                // Without a payer the receiver copy shows receiveFreight marked as paid by the
                // receiver, where the sender copy shows sendFreight.
                receivableFreight.append(address.receiveFreight);
                receivableFreight.append("(收货方付)");
            }
            replaceMap.put("[receivableFreight]", receivableFreight.toString());
            replaceMap.put("[waybillFreightSettlementMethodStr]", address.waybillFreightSettlementMethodStr);
            replaceMap.put("[freightPayer]", address.freightPayerStr);
            replaceMap.put("[goodsSettlementMethodStr]", address.goodsSettlementMethodStr);
            if (address.sendStationName != null && address.sendStationName.length() > 3) {
                replaceMap.put("[stationPart1]", address.sendStationName.substring(0, 3));
                replaceMap.put("[stationPart2]", address.sendStationName.substring(3, address.sendStationName.length()));
            } else {
                replaceMap.put("[stationPart1]", address.sendStationName);
                replaceMap.put("[stationPart2]", "");
            }
            replaceMap.put("[pickUpGoodsAmount]", address.pickUpGoodsAmount);
            replaceMap.put("[route]", address.articleNumber);
            Iterator<String> it = replaceMap.keySet().iterator();
            // Uses the SFLC.txt template; every other step matches the sender copy.
            InputStream is = mRegistrar.activity().getResources().getAssets().open("SFLC.txt");
            String temp = new String(InputStreamToByte(is), "utf-8");
            while (it.hasNext()) {
                String key = it.next();
                temp = temp.replace(key, replaceMap.get(key));
            }

            HPRTPrinterHelper.printText(temp);
            HPRTPrinterHelper.PrintQR(HPRTPrinterHelper.BARCODE, "400", "97", "2", "8", address.waybillId);
            //打印结束。（打印当前标签内容）
            HPRTPrinterHelper.Form();
            //打印设置结束控制
            HPRTPrinterHelper.Print();
        } catch (Exception e) {
            // Errors are logged and the next selected copy still prints.
            e.printStackTrace();
        }
    }

    /**
     * Builds the logistics copy from WLLC.txt; unlike the other two copies it has no
     * "[receiveAddress]" key but adds the waybill creator's name.
     */
    private void JJexpressLogistics(PrintBean.AppWaybillPrintDataVo address) {
        try {
            Map<String, String> replaceMap = new HashMap<String, String>();
            replaceMap.put("[logisticsName]", address.logisticsName);
            replaceMap.put("[logisticsPhone]", address.logisticsPhone);
            replaceMap.put("[waybillNumber]", address.waybillNumber);
            replaceMap.put("[dateStr]", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            replaceMap.put("[timeStr]", new SimpleDateFormat("HH:mm:ss").format(new Date()));
            replaceMap.put("[receiveClientName]", address.receiveClientName);
            replaceMap.put("[receiveClientPhone]", address.receiveClientPhone);
            replaceMap.put("[sendClientName]", address.sendClientName);
            // Same 5-character name split as the receiver copy.
            if (address.sendClientName != null && address.sendClientName.length() > 5) {
                replaceMap.put("[sendClientName1]", address.sendClientName.substring(0, 5));
                replaceMap.put("[sendClientName2]", address.sendClientName.substring(5, address.sendClientName.length()));
            } else {
                replaceMap.put("[sendClientName1]", address.sendClientName);
                replaceMap.put("[sendClientName2]", "");
            }
            replaceMap.put("[sendClientPhone]", address.sendClientPhone);
            if (address.receiveAddress != null && address.receiveAddress.length() > 13) {
                replaceMap.put("[receiveAddressPart1]", address.receiveAddress.substring(0, 13));
                replaceMap.put("[receiveAddressPart2]", address.receiveAddress.substring(13, address.receiveAddress.length()));
            } else {
                replaceMap.put("[receiveAddressPart1]", address.receiveAddress != null ? address.receiveAddress : "");
                replaceMap.put("[receiveAddressPart2]", "");
            }
            replaceMap.put("[receivableGoods]", address.receivableGoods);
            replaceMap.put("[packageQuantity]", address.packageQuantity);
            StringBuffer receivableFreight = new StringBuffer();
            if (address.freightPayer != null) {
                receivableFreight.append(address.receivableFreight);
                receivableFreight.append("(");
                receivableFreight.append(address.freightPayer.equals("1") ? "现付" : "到付");
                receivableFreight.append("/");
                receivableFreight.append(address.waybillFreightSettlementMethodStr);
                receivableFreight.append(")");
            } else {
                // Without a payer only the bare receivableFreight value is shown, with no payer
                // label.
                receivableFreight.append(address.receivableFreight);
            }
            replaceMap.put("[receivableFreight]", receivableFreight.toString());
            replaceMap.put("[waybillFreightSettlementMethodStr]", address.waybillFreightSettlementMethodStr);
            replaceMap.put("[freightPayer]", address.freightPayerStr);
            replaceMap.put("[goodsSettlementMethodStr]", address.goodsSettlementMethodStr);
            if (address.sendStationName != null && address.sendStationName.length() > 3) {
                replaceMap.put("[stationPart1]", address.sendStationName.substring(0, 3));
                replaceMap.put("[stationPart2]", address.sendStationName.substring(3, address.sendStationName.length()));
            } else {
                replaceMap.put("[stationPart1]", address.sendStationName);
                replaceMap.put("[stationPart2]", "");
            }
            replaceMap.put("[sendStationName]", address.sendStationName);
            replaceMap.put("[pickUpGoodsAmount]", address.pickUpGoodsAmount);
            replaceMap.put("[route]", address.articleNumber);
            // A null creator name stops this copy, because every mapped value must be non-null for
            // the replace loop.
            replaceMap.put("[createWaybillUserName]", address.createWaybillUserName);
            Iterator<String> it = replaceMap.keySet().iterator();
            // Uses the WLLC.txt template; the print steps after substitution match the other
            // copies.
            InputStream is = mRegistrar.activity().getResources().getAssets().open("WLLC.txt");
            String temp = new String(InputStreamToByte(is), "utf-8");
            while (it.hasNext()) {
                String key = it.next();
                temp = temp.replace(key, replaceMap.get(key));
            }

            HPRTPrinterHelper.printText(temp);
            HPRTPrinterHelper.PrintQR(HPRTPrinterHelper.BARCODE, "400", "97", "2", "8", address.waybillId);
            //打印结束。（打印当前标签内容）
            HPRTPrinterHelper.Form();
            //打印设置结束控制
            HPRTPrinterHelper.Print();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prints one label per entry in boxList.boxInfo, each from a freshly read template with that
     * box's number and QR code; the whole loop sits in one try, so an error on one box also skips
     * every box after it.
     */
    private void JJexpressBox(String waybillType, PrintBean.BoxListDataVoBean boxList) {
        try {
            // A null or empty boxInfo prints nothing and returns normally.
            if(boxList.boxInfo != null && boxList.boxInfo.size() > 0){
                for(PrintBean.BoxInfo box : boxList.boxInfo){
                    Map<String, String> replaceMap = new HashMap<String, String>();
                    replaceMap.put("[route]", boxList.articleNumber);
                    // Concatenation turns the serial number into text, and a null serial prints as
                    // "null".
                    replaceMap.put("[serialNumber]", boxList.serialNumber+"");
                    // Each box label shows the receiver name followed by the box number in
                    // parentheses, e.g. name "AB" and box "3" give "AB(3)".
                    replaceMap.put("[receiveClientName]", boxList.receiveClientName + "(" + box.boxNumber + ")");
                    replaceMap.put("[receiveClientPhone]", boxList.receiveClientPhone);
                    replaceMap.put("[sendClientName]", boxList.sendClientName);
                    replaceMap.put("[sendClientPhone]", boxList.sendClientPhone);
                    replaceMap.put("[date]", boxList.createTime);
                    replaceMap.put("[waybillNumber]", boxList.waybillNumber);
                    replaceMap.put("[articleNumber]", boxList.articleNumber);
                    Iterator<String> it = replaceMap.keySet().iterator();
                    InputStream is;
                    // The template depends on the bare receiver name, before the box suffix: more
                    // than 7 characters picks JJWL_7.txt, 7 or fewer (or null) picks JJWL_6.txt.
                    if (boxList.receiveClientName != null && boxList.receiveClientName.length()>7) {
                        is = mRegistrar.activity().getResources().getAssets().open("JJWL_7.txt");
                    } else {
                        is = mRegistrar.activity().getResources().getAssets().open("JJWL_6.txt");
                    }
                    // The asset is reopened for each box because InputStreamToByte closes the
                    // stream it reads.
                    String temp = new String(InputStreamToByte(is), "utf-8");
                    while (it.hasNext()) {
                        String key = it.next();
                        temp = temp.replace(key, replaceMap.get(key));
                    }
                    HPRTPrinterHelper.printText(temp);
                    // The QR code carries this box's boxId, so each label scans to its own box
                    // rather than to the waybill.
                    HPRTPrinterHelper.PrintQR(HPRTPrinterHelper.BARCODE, "380", "187", "2", "8", box.boxId);
                    // A null waybillType throws here after the text and QR code are drawn, so the
                    // label is never finished with Form and Print and no further box is printed.
                    if (waybillType.equals("2")){
                        // Magnification is raised to draw a large "退" behind the label for waybill
                        // type "2", then set back to 1 so text on later labels prints at normal
                        // size.
                        HPRTPrinterHelper.SetMag("8","8");
                        HPRTPrinterHelper.PrintBackground(180,100,56,50,"退");
                        HPRTPrinterHelper.SetMag("1","1");
                    }
                    //打印结束。（打印当前标签内容）
                    HPRTPrinterHelper.Form();
                    //打印设置结束控制
                    HPRTPrinterHelper.Print();
                }
            }
        } catch (Exception e) {
            // Logged only; the Dart reply still reports success.
            e.printStackTrace();
        }
    }

    /**
     * Reads the stream byte by byte until end of stream, then closes it.
     */
    private byte[] InputStreamToByte(InputStream is) throws IOException {
        // Reads one byte per call until read returns -1; template files are small enough for this
        // to be acceptable.
        ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
        int ch;
        while ((ch = is.read()) != -1) {
            bytestream.write(ch);
        }
        byte[] data = bytestream.toByteArray();
        bytestream.close();
        // Closing here means callers must open a new stream for every read, as JJexpressBox does
        // per box.
        is.close();
        return data;
    }

    /**
     * 权限请求结果
     */
    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Returns true only for this plugin's own request code, so Flutter passes other codes on
        // to other listeners.
        switch (requestCode) {
            case REQUEST_COARSE_LOCATION_PERMISSIONS:
                // An empty grantResults array, which Android sends when the request is
                // interrupted, counts as not granted, and the scan is not restarted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    doDiscovery();
                }
                // The request is reported as handled even when the user denies it, so no other
                // listener sees that code.
                return true;
        }
        return false;
    }

    // 扫描附近蓝牙设备
    public final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        // Runs on the main thread for every action register() listens for, but only ACTION_FOUND
        // and ACTION_DISCOVERY_FINISHED lead to any work; the other actions are only logged.
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("BlueTooth", "扫描结果0");
            String action = intent.getAction();
            Log.e("扫描结果0action",action);
            // getAction can be null, so the constant comes first in equals to avoid a
            // NullPointerException.
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Only unbonded devices are reported from a scan; bonded ones come through the
                // "bonded" method instead.
                if (device.getBondState() == BluetoothDevice.BOND_NONE) {
                    String name = device.getName();//接收到bluetoothDevice，获取设备名称和地址
                    // Without a scanResult listener the device is not kept, so that it is reported
                    // when found again once Flutter listens.
                    if (mEventSink != null && !TextUtils.isEmpty(name) && !mDevices.containsKey(device.getAddress())) {
                        // mDevices remembers each address already sent, so one device seen several
                        // times in a scan is reported once until "clear" empties the map.
                        mDevices.put(device.getAddress(), device);
                        Gson gson = new Gson();
                        Log.d("扫描结果：", gson.toJson(new BlueTooth(device)));
                        // Devices without a name are never sent, so a nameless printer can only be
                        // reached by an address Flutter already knows.
                        mEventSink.success(gson.toJson(new BlueTooth(device)));
                    }
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // The end of discovery is only logged; nothing is sent on the stream, so Flutter
                // gets no end-of-scan event.
                Log.e("BlueTooth", "扫描结束");
                // 搜索结束
            }
        }
    };

    /**
     * Flutter calls onListen when it subscribes to "/scanResult"; until then mEventSink is null
     * and both the scan receiver and "bonded" drop their results.
     */
    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        // Only one sink is kept, so a second subscriber replaces the first.
        mEventSink = events;
    }

    /**
     * Cancelling leaves mEventSink set.
     */
    @Override
    public void onCancel(Object arguments) {

    }

    /**
     * 注册广播
     */
    private void register() {
        // Six actions are registered, but the receiver acts only on found devices and discovery
        // end.
        IntentFilter intent = new IntentFilter();
        intent.addAction(BluetoothDevice.ACTION_FOUND); //发现设备广播
        intent.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intent.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        intent.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
        intent.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intent.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // Registered on the activity, so the receiver lives as long as that activity and must be
        // removed through onDestroy.
        mRegistrar.activity().registerReceiver(mReceiver, intent);
    }

    /**
     * 获取已连接设备
     */
    private String getConnectedDevice() {
        // BluetoothDevice has no public connection-state call for classic devices, so connection
        // state is read through reflection on a method named isConnected.
        Log.i("BluetoothPlugin.java", "getConnectedDevice:进入连接蓝牙接口");
        //获取蓝牙设备适配器
        BluetoothAdapter adapter =
                BluetoothAdapter.getDefaultAdapter();
        Log.i("蓝牙接口--1", "adapter:" + adapter);
        Class bluetoothAdapterClass = BluetoothAdapter.class;//得到BluetoothAdapter的Class对象
        Log.i("蓝牙接口--2", "bluetoothAdapterClass:" + bluetoothAdapterClass);
        try {
            // 遍历所有已绑定的Device 找到处于已连接状态的 Device 并读取它
            Set<BluetoothDevice> devices = adapter.getBondedDevices();//得到所有已绑定设备集合
            Log.i("蓝牙接口--3", "devices:" + devices);
            // An adapter that is null or has no bonded devices returns "", the same as when no
            // device is connected.
            for (BluetoothDevice device : devices) {
                Log.i("蓝牙接口--4", "device:" + device);
                //遍历集合找到连接状态设备取出并存储
                Method isConnectedMethod = BluetoothDevice.class.getDeclaredMethod("isConnected", (Class[]) null);
                Log.i("蓝牙接口--5", "isConnectedMethod:" + isConnectedMethod);
                // setAccessible lets the call go through even though isConnected is not part of
                // the public API.
                isConnectedMethod.setAccessible(true);
                Log.i("蓝牙接口--6", "isConnectedMethod:" + isConnectedMethod);
                // Any reflection failure, such as the method not existing on this Android version,
                // lands in the catch and the method returns "".
                boolean isConnected = (boolean) isConnectedMethod.invoke(device, (Object[]) null);
                Log.i("蓝牙接口--7", "isConnected:" + isConnected);
                // The first connected device in the bonded set's iteration order wins; when
                // several are connected, which one comes back is not defined.
                if (isConnected) {
                    Log.i("BLUETOOTH", "connected:" + device.getName());
                    return device.getAddress();//返回连接设备地址
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty string, not null, tells Flutter that no connected device was found.
        return "";
    }


    // 打印
    public void Print1() {
        // Creates its own zpBluetoothPrinter and draws a ruled form at absolute coordinates with
        // drawBox, drawLine and drawText before printing.
        Log.e("BlueTooth-JJexpress", "开始打印1.4");
        // 创建打印机对象
        zpBluetoothPrinter connPrinter = new zpBluetoothPrinter(mRegistrar.activity());
        Log.e("BlueTooth-JJexpress", "开始打印1.5");
        // 设置纸张标签高度
        connPrinter.pageSetup(1210, 600);


        // The drawText arguments after the string are passed unchanged to the SDK.
        connPrinter.drawText(100, 0, "门到门物流平台托运单", 4, 0, 0, false, false);
        connPrinter.drawText(0, 60, "货号:", 3, 0, 0, false, false);
        connPrinter.drawText(80, 60, "安1827365352728273", 3, 0, 1, false, false);
        connPrinter.drawText(400, 60, "日期:", 3, 0, 0, false, false);
        connPrinter.drawText(500, 60, "2019-03-24", 3, 0, 1, false, false);
        connPrinter.drawText(700, 60, "票号:", 3, 0, 0, false, false);
        connPrinter.drawText(780, 60, "************************0000", 3, 0, 0, false, false);

        // The outer box and the lines below share the same coordinate space as the drawText calls,
        // so moving a column means changing both the line and its text positions.
        connPrinter.drawBox(2, 0, 100, 1200, 550);
        connPrinter.drawText(10, 110, "收货人", 2, 0, 0, false, false);

        connPrinter.drawLine(2, 0, 140, 1200, 140, true);
        connPrinter.drawLine(2, 120, 100, 120, 260, true);
        connPrinter.drawText(160, 110, "张三", 2, 0, 0, false, false);
        connPrinter.drawLine(2, 260, 100, 260, 260, true);
        connPrinter.drawText(280, 110, "电话", 2, 0, 0, false, false);
        connPrinter.drawLine(2, 350, 100, 350, 260, true);
        connPrinter.drawText(400, 110, "13800000000", 2, 0, 0, false, false);
        connPrinter.drawLine(2, 620, 100, 620, 260, true);
        connPrinter.drawText(630, 110, "送货已", 2, 0, 0, false, false);
        connPrinter.drawLine(2, 710, 100, 710, 260, true);
        connPrinter.drawText(720, 110, "4000", 2, 0, 0, false, false);
        connPrinter.drawLine(2, 790, 100, 790, 260, true);
        connPrinter.drawText(800, 110, "提货方式", 2, 0, 0, false, false);
        connPrinter.drawLine(2, 900, 100, 900, 260, true);
        connPrinter.drawText(920, 110, "送货", 2, 0, 0, false, false);
        connPrinter.drawLine(2, 980, 100, 980, 380, true);
        connPrinter.drawText(990, 110, "一卡通号", 2, 0, 0, false, false);
        connPrinter.drawLine(2, 1090, 100, 1090, 380, true);
        connPrinter.drawText(1100, 110, "卡号", 2, 0, 0, false, false);


        connPrinter.drawText(10, 150, "发货人", 2, 0, 0, false, false);
        connPrinter.drawLine(2, 0, 180, 1090, 180, true);
        connPrinter.drawText(160, 150, "李四", 2, 0, 0, false, false);
        connPrinter.drawText(280, 150, "电话", 2, 0, 0, false, false);
        connPrinter.drawText(400, 150, "13900000000", 2, 0, 0, false, false);
        connPrinter.drawText(630, 150, "送货到", 2, 0, 0, false, false);
        connPrinter.drawText(720, 150, "5000", 2, 0, 0, false, false);
        connPrinter.drawText(800, 150, "是否回执", 2, 0, 0, false, false);
        connPrinter.drawText(920, 150, "否", 2, 0, 0, false, false);
        connPrinter.drawText(990, 150, "", 2, 0, 0, false, false);


        connPrinter.drawText(10, 190, "货物名称", 2, 0, 0, false, false);
        connPrinter.drawLine(2, 0, 220, 1090, 220, true);
        connPrinter.drawText(130, 190, "件数", 2, 0, 0, false, false);
        connPrinter.drawText(200, 190, "运费", 2, 0, 0, false, false);
        connPrinter.drawLine(2, 190, 180, 190, 260, true);
        connPrinter.drawText(280, 190, "到付", 2, 0, 0, false, false);
        connPrinter.drawText(370, 190, "已付", 2, 0, 0, false, false);
        connPrinter.drawLine(2, 440, 180, 440, 300, true);
        connPrinter.drawText(460, 190, "垫付", 2, 0, 0, false, false);
        connPrinter.drawLine(2, 530, 180, 530, 260, true);
        connPrinter.drawText(540, 190, "外转已", 2, 0, 0, false, false);
        connPrinter.drawText(630, 190, "外转到", 2, 0, 0, false, false);
        connPrinter.drawText(720, 190, "内转已", 2, 0, 0, false, false);
        connPrinter.drawText(800, 190, "内转到", 2, 0, 0, false, false);
        connPrinter.drawText(910, 190, "工本费", 2, 0, 0, false, false);
        connPrinter.drawText(1020, 190, "代收", 2, 0, 0, false, false);


        connPrinter.drawText(10, 230, "钢材", 2, 0, 0, false, false);
        connPrinter.drawLine(2, 0, 260, 1200, 260, true);
        connPrinter.drawText(140, 230, "100", 2, 0, 0, false, false);
        connPrinter.drawText(200, 230, "200", 2, 0, 0, false, false);
        connPrinter.drawText(270, 230, "300", 2, 0, 0, false, false);
        connPrinter.drawText(370, 230, "900", 2, 0, 0, false, false);
        connPrinter.drawText(460, 230, "1000", 2, 0, 0, false, false);
        connPrinter.drawText(540, 230, "400", 2, 0, 0, false, false);
        connPrinter.drawText(630, 230, "500", 2, 0, 0, false, false);
        connPrinter.drawText(720, 230, "600", 2, 0, 0, false, false);
        connPrinter.drawText(800, 230, "700", 2, 0, 0, false, false);
        connPrinter.drawText(920, 230, "800", 2, 0, 0, false, false);
        connPrinter.drawText(1010, 230, "9000", 2, 0, 0, false, false);


        connPrinter.drawText(10, 270, "货到付款合计(大写)", 2, 0, 0, false, false);
        connPrinter.drawLine(2, 0, 300, 1090, 300, true);
        connPrinter.drawLine(2, 120, 300, 120, 420, true);
        connPrinter.drawText(990, 270, "付款合计", 2, 0, 0, false, false);
        connPrinter.drawText(1100, 280, "4400", 2, 0, 0, false, false);


        connPrinter.drawText(10, 310, "托运地址", 2, 0, 0, false, false);
        connPrinter.drawLine(2, 0, 340, 1200, 340, true);
        connPrinter.drawText(1000, 310, "(小写)", 2, 0, 0, false, false);


        connPrinter.drawText(10, 350, "卸货地址", 2, 0, 0, false, false);
        connPrinter.drawText(1010, 350, "操作员", 2, 0, 0, false, false);
        connPrinter.drawLine(2, 0, 380, 1200, 380, true);
        connPrinter.drawText(1100, 350, "钱七", 2, 0, 0, false, false);


        connPrinter.drawText(10, 390, "备注", 2, 0, 0, false, false);
        connPrinter.drawLine(2, 0, 420, 1200, 420, true);
        connPrinter.drawText(10, 430, "全国统一服务电话:400-000-0000", 1, 0, 0, false, false);



        // 打印输出
        connPrinter.print(0, 1);
        // Reached only after print has returned; nothing calls this method from onMethodCall.
        Log.e("BlueTooth-JJexpress", "开始打印1.3");
    }

    //打印运单寄件人收件人地址标签（每箱一张）
    public String printSend(PrintBean.AppWaybillPrintDataVo waybill,PrintBean.BoxListDataVoBean boxList) {

        // Prints one label per box with that box's number and QR code; a null or empty boxInfo
        // prints nothing and still returns "0".
        if (boxList.boxInfo!=null && boxList.boxInfo.size()>0){
            for (PrintBean.BoxInfo boxInfo : boxList.boxInfo) {
                // A new zpBluetoothPrinter and a new page are set up for each box, so each box's
                // label is separate and is sent by the print call at the end of the loop body.
                zpBluetoothPrinter setSize = new zpBluetoothPrinter(mRegistrar.activity());
                // Every later y coordinate must stay within this 822-high page; sloat tracks the
                // running y position as sections are added below.
                setSize.pageSetup(700,822);
                //页头图
                Bitmap iconBitmap = BitmapFactory.decodeResource(mRegistrar.activity().getResources(), R.drawable.icon);
                Bitmap collectBitmap = BitmapFactory.decodeResource(mRegistrar.activity().getResources(), R.drawable.collect);
                Bitmap hairBitmap = BitmapFactory.decodeResource(mRegistrar.activity().getResources(), R.drawable.hair);
                Bitmap giveBitmap = BitmapFactory.decodeResource(mRegistrar.activity().getResources(), R.drawable.give);
                Bitmap mentionBitmap = BitmapFactory.decodeResource(mRegistrar.activity().getResources(), R.drawable.mention);
                if ("TX".equals("TX")){
                    int printType =Integer.parseInt("4");
                    if (printType == 3) {
                        //页头图
                        setSize.drawGraphic(20,15,0,0,mentionBitmap);
                        setSize.drawGraphic(83,10,0,0,iconBitmap);
                    } else if (printType == 4) {
                        setSize.drawGraphic(20,15,0,0,giveBitmap);
                        setSize.drawGraphic(83,10,0,0,iconBitmap);
                    }
                }else {
                    int printType =Integer.parseInt("1");
                    if (printType == 0) {
                        //页头图
                        setSize.drawGraphic(10,0,0,0,collectBitmap);
                        setSize.drawGraphic(83,10,0,0,iconBitmap);
                    } else if (printType == 1) {
                        setSize.drawGraphic(20,15,0,0,hairBitmap);
                        setSize.drawGraphic(83,10,0,0,iconBitmap);
                    }
                }
                // A null station name is passed straight to drawText; the SDK's handling of null
                // decides what prints.
                setSize.drawText(270,23, waybill.sendStationName,3,0,1,false,false);
                setSize.drawLine(3,0, 70, 700, 70,true);
                // Names and numbers are joined with +, so a null waybill field prints as the text
                // "null"; only the phone numbers and addresses are replaced by "".
                setSize.drawText(25,95, "运单号：" + waybill.waybillNumber,2,0,0,false,false);
                if ("TX".equals("TX")) {
                    // Each box label carries its own boxId in the QR code.
                    setSize.drawQrCode(400,90, boxInfo.boxId,0, 5, 0);
                }else {
                    // 打印二维码
                    setSize.drawQrCode(400,87, "https://app.example/download",0, 3, 0);
                    setSize.drawText(400,230, "扫码下载APP",2,0,0,false,false);
                }
                //开单员
                setSize.drawText(25,130, "开单员：" + waybill.createWaybillUserName + " " + waybill.createWaybillUserPhone,2,0,0,false,false);
                //时间
                setSize.drawText(25,165, waybill.createTime,2,0,0,false,false);
                setSize.drawLine(3,0, 210, 300, 210,true);
                //寄件人
                setSize.drawText(25,235, "寄件人：" + waybill.sendClientName + " " + (waybill.sendClientPhone == null ? "" : waybill.sendClientPhone),2,0,0,false,false);
                // A null sender address becomes "" so the length check and substring below cannot
                // throw.
                String sendaddress = waybill.sendAddress == null ? "" : waybill.sendAddress;
                // For a sender address of 20 characters or fewer, sloat stays 270 here and becomes
                // 310 for the divider line and 333 for the receiver row; a longer address adds 35
                // to each of these.
                int sloat = 270;
                // Addresses are cut at 20 characters: the first 20 go after the label, all the
                // rest goes on one indented second line, however long it is.
                if (sendaddress.length() > 20) {
                    setSize.drawText(25,270, "地址：" + sendaddress.substring(0, 20),2,0,0,false,false);
                    sloat = sloat + 35;
                    setSize.drawText(90,305, sendaddress.substring(20),2,0,0,false,false);
                } else {
                    setSize.drawText(25,270, "地址：" + sendaddress,2,0,0,false,false);
                }
                // The gap of 40 puts the divider line under the last address line, and the next
                // +23 gives the text row below it room.
                sloat = sloat + 40;
                // The divider spans the full 700 width, unlike the shorter line under the creation
                // time.
                setSize.drawLine(3,0, sloat, 700, sloat,true);
                sloat = sloat + 23;
                //收件人
                setSize.drawText(25,sloat, "收件人：" + waybill.receiveClientName + " " + (waybill.receiveClientPhone == null ? "" : waybill.receiveClientPhone),2,0,0,false,false);
                // Same 20-character split as the sender address; here both branches first move
                // down 35 from the receiver name row.
                String receiveaddress = waybill.receiveAddress == null ? "" : waybill.receiveAddress;
                if (receiveaddress.length() > 20) {
                    sloat = sloat +35;
                    setSize.drawText(25,sloat, "地址：" + receiveaddress.substring(0, 20),2,0,0,false,false);
                    sloat = sloat + 35;
                    setSize.drawText(90,sloat , receiveaddress.substring(20),2,0,0,false,false);
                } else {
                    sloat = sloat + 35;
                    setSize.drawText(25,sloat, "地址：" + receiveaddress,2,0,0,false,false);
                }
                // Starting from 333 with short addresses: 368 for the address, 408 for the line,
                // then 431 for the goods name and 466 for quantity and receivable freight.
                sloat = sloat + 40;
                setSize.drawLine(3,0, sloat, 700, sloat,true);
                //物品名字
                sloat = sloat + 23;
                setSize.drawText(25,sloat, "品名：" + waybill.packageName,2,0,0,false,false);
                //包裹数量
                sloat = sloat +35;
                // Shows the box number in place of the waybill's package count, which printReceive
                // uses.
                setSize.drawText(25,sloat, "件数：" + boxInfo.boxNumber,2,0,0,false,false);
                //应收运费
                setSize.drawText(265,sloat,"应收运费：" + waybill.receivableFreight,2,0,0,false,false);
                //实收运费
                sloat = sloat + 35;
                setSize.drawText(25,sloat, "实收运费：" + waybill.finalFreight,2,0,0,false,false);
                //代收款
                setSize.drawText(265,sloat, "代收款：" + waybill.receivableGoods,2,0,0,false,false);
                // Continuing the short-address trace: actual freight sits at 501, this line at
                // 541, and the next section starts at 564.
                sloat = sloat + 40;
                setSize.drawLine(3,0, sloat, 700, sloat,true);
                sloat = sloat + 23;
                if ("TX".equals("TX")) {
                    setSize.drawText(150,sloat,waybill.articleNumber,3,0,0,false,false);
                    sloat = sloat+ 45;
                    setSize.drawText(10,sloat, "所运货品必须符合国家道路运输相关法律法规，如有违规相关责任由货主承担",1,0,0,false,false);
                }else {
                    setSize.drawText(20,sloat, "客户签字：",2,0,0,false,false);
                    setSize.drawText(260,sloat, "所运货品必须符合国家",2,0,0,false,false);
                    sloat = sloat+ 35;
                    setSize.drawText(260,sloat, "道路运输相关法律法规，如",2,0,0,false,false);
                    sloat = sloat+ 35;
                    setSize.drawText(260,sloat, "有违规相关责任由货主承担",2,0,0,false,false);
                }
                //加重线
                sloat = sloat+ 40;
                setSize.drawLine(3,0, sloat, 700, sloat,true);
                //公司服务
                sloat = sloat+ 18;
                // The footer is the last element; with long addresses the layout grows by 35 per
                // long address, so the footer moves down to match.
                setSize.drawText(28,sloat, "供/应/链/专/属/物/流" + "    客服电话:4000000000",2,0,0,false,false);
                // The label is sent here, once per box.
                setSize.print(0, 1);
            }
        }

        // Always returns "0"; the print path in onMethodCall ignores the value.
        return "0";
    }

    //打印运单寄件人收件人地址标签
    public String printReceive(PrintBean.AppWaybillPrintDataVo waybill) {

        // Draws a single waybill label with the same layout as printSend, but shows the waybill's
        // package count and is printed once, not per box.
        zpBluetoothPrinter setSize = new zpBluetoothPrinter(mRegistrar.activity());
        // Same page size as the per-box labels, so both kinds of label print on the same stock.
        setSize.pageSetup(700,822);
        //页头图
        Bitmap iconBitmap = BitmapFactory.decodeResource(mRegistrar.activity().getResources(), R.drawable.icon);
        Bitmap collectBitmap = BitmapFactory.decodeResource(mRegistrar.activity().getResources(), R.drawable.collect);
        Bitmap hairBitmap = BitmapFactory.decodeResource(mRegistrar.activity().getResources(), R.drawable.hair);
        Bitmap giveBitmap = BitmapFactory.decodeResource(mRegistrar.activity().getResources(), R.drawable.give);
        Bitmap mentionBitmap = BitmapFactory.decodeResource(mRegistrar.activity().getResources(), R.drawable.mention);
        if ("TX".equals("TX1")){
            int printType =Integer.parseInt("3");
            if (printType == 3) {
                //页头图
                setSize.drawGraphic(20,15,0,0,mentionBitmap);
                setSize.drawGraphic(83,10,0,0,iconBitmap);
            } else if (printType == 4) {
                setSize.drawGraphic(10,0,0,0,giveBitmap);
                setSize.drawGraphic(83,10,0,0,iconBitmap);
            }
        }else {
            int printType =Integer.parseInt("1");
            if (printType == 0) {
                //页头图
                setSize.drawGraphic(10,15,0,0,collectBitmap);
                setSize.drawGraphic(83,10,0,0,iconBitmap);
            } else if (printType == 1) {
                setSize.drawGraphic(20,15,0,0,hairBitmap);
                setSize.drawGraphic(83,10,0,0,iconBitmap);
            }
        }
        // From here the layout repeats printSend's, with sloat moving down in the same steps.
        setSize.drawText(270,23, waybill.sendStationName,3,0,1,false,false);
        setSize.drawLine(3,0, 70, 700, 70,true);
        setSize.drawText(25,95, "运单号：" + waybill.waybillNumber,2,0,0,false,false);
        if ("TX".equals("TX1")) {
            setSize.drawQrCode(400,90, waybill.waybillNumber,0, 5, 0);
        }else {
            // 打印二维码
            setSize.drawQrCode(400,87, "https://app.example/download",0, 3, 0);
            setSize.drawText(400,200, "扫码下载APP",2,0,0,false,false);
        }
        //开单员
        setSize.drawText(25,130, "开单员：" + waybill.createWaybillUserName + " " + waybill.createWaybillUserPhone,2,0,0,false,false);
        //时间
        setSize.drawText(25,165, waybill.createTime,2,0,0,false,false);
        setSize.drawLine(3,0, 210, 300, 210,true);
        //寄件人
        setSize.drawText(25,235, "寄件人：" + waybill.sendClientName + " " + (waybill.sendClientPhone == null ? "" : waybill.sendClientPhone),2,0,0,false,false);
        // Null sender and receiver addresses become "" so the 20-character split below cannot
        // throw.
        String sendaddress = waybill.sendAddress == null ? "" : waybill.sendAddress;
        int sloat = 270;
        if (sendaddress.length() > 20) {
            setSize.drawText(25,270, "地址：" + sendaddress.substring(0, 20),2,0,0,false,false);
            sloat = sloat + 35;
            setSize.drawText(90,sloat, sendaddress.substring(20),2,0,0,false,false);
        } else {
            setSize.drawText(25,270, "地址：" + sendaddress,2,0,0,false,false);
        }
        sloat = sloat + 40;
        setSize.drawLine(3,0, sloat, 700, sloat,true);
        sloat = sloat + 23;
        //收件人
        setSize.drawText(25,sloat, "收件人：" + waybill.receiveClientName + " " + (waybill.receiveClientPhone == null ? "" : waybill.receiveClientPhone),2,0,0,false,false);
        String receiveaddress = waybill.receiveAddress == null ? "" : waybill.receiveAddress;
        if (receiveaddress.length() > 20) {
            sloat = sloat +35;
            setSize.drawText(25,sloat, "地址：" + receiveaddress.substring(0, 20),2,0,0,false,false);
            sloat = sloat + 35;
            setSize.drawText(90,sloat , receiveaddress.substring(20),2,0,0,false,false);
        } else {
            sloat = sloat + 35;
            setSize.drawText(25,sloat, "地址：" + receiveaddress,2,0,0,false,false);
        }
        sloat = sloat + 40;
        setSize.drawLine(3,0, sloat, 700, sloat,true);
        //物品名字
        sloat = sloat + 23;
        setSize.drawText(25,sloat, "品名：" + waybill.packageName,2,0,0,false,false);
        //包裹数量
        sloat = sloat +35;
        // Uses packageQuantity from the waybill where printSend uses the box number.
        setSize.drawText(25,sloat, "件数：" + waybill.packageQuantity,2,0,0,false,false);
        //应收运费
        setSize.drawText(265,sloat,"应收运费：" + waybill.receivableFreight,2,0,0,false,false);
        //实收运费
        sloat = sloat + 35;
        setSize.drawText(25,sloat, "实收运费：" + waybill.finalFreight,2,0,0,false,false);
        //代收款
        setSize.drawText(265,sloat, "代收款：" + waybill.receivableGoods,2,0,0,false,false);
        sloat = sloat + 40;
        setSize.drawLine(3,0, sloat, 700, sloat,true);
        sloat = sloat + 23;
        if ("TX".equals("TX1")) {
            setSize.drawText(150,sloat,"泰安市-泰安市",3,0,0,false,false);
            sloat = sloat+ 45;
            setSize.drawText(10,sloat, "所运货品必须符合国家道路运输相关法律法规，如有违规相关责任由货主承担",1,0,0,false,false);
        }else {
            setSize.drawText(20,sloat, "客户签字：",2,0,0,false,false);
            setSize.drawText(260,sloat, "所运货品必须符合国家",2,0,0,false,false);
            sloat = sloat+ 35;
            setSize.drawText(260,sloat, "道路运输相关法律法规，如",2,0,0,false,false);
            sloat = sloat+ 35;
            setSize.drawText(260,sloat, "有违规相关责任由货主承担",2,0,0,false,false);
        }
        //加重线
        sloat = sloat+ 40;
        setSize.drawLine(3,0, sloat, 700, sloat,true);
        //公司服务
        sloat = sloat+ 18;
        setSize.drawText(28,sloat, "供/应/链/专/属/物/流" + "    客服电话:4000000000",2,0,0,false,false);
        // Sent once; printSend then follows with one label per box.
        setSize.print(0, 1);

        // Always "0".
        return "0";
    }

    /**
     * 蓝牙广播Bluetooth
     * 用于管理数据的实体类
     * 主要有名字和地址
     */
    private static class BlueTooth {
        /**
         * Gson serialises this field as "name", so the Dart side must read that key; a null device
         * name leaves the key out.
         */
        public String name;//设备名字
        public String address;//地址信息

        //获取设备名和地址
        public BlueTooth(BluetoothDevice device) {
            // Reads name and address once when the device is wrapped, so the JSON reflects the
            // device at the moment it was reported.
            this.name = device.getName();//获取设备名字
            this.address = device.getAddress();//地址
        }
    }
}
