/*
 * Connects a view-based screen to a remote voice service through Android service binding, and
 * turns the voice protocols it sends back into clicks, item selections and tab switches on that
 * screen. addView, addSceneType, addCustomCommands and setScenePrompt gather command words from
 * view texts, adapter items and tab titles into maps and lists. Once connected, message 0 on
 * mHandler packs all of them into one JSON scene and sends it to the service. Replies reach
 * mCallback, are posted to mHandler and are routed by transProtocal to a view action or to
 * responstVoiceCode, each followed by a confirm or unknown reply. mConnectState, mUdid and
 * mHasExit order enterScene, exitScene and the asynchronous binding.
 */
package cn.gardario.voiceassistant.service.talk;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import letv.voice.BaseSdk;
import letv.voice.SceneType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全语音sdk的功能
 * <p>
 * 主要用于全语音协议的生成、解析，并通过相应的控制接口控制View，实现用语音控制View的功能
 */
@SuppressLint({"NewApi", "HandlerLeak"})
public class FullVoiceSDK extends BaseSdk {
    public static final String TAG = "FullVoiceSDK";

    // Action codes compared with the "code" field of an incoming protocol; the KEY_ names below
    // are read from its nested "semantic" and "intent" objects.
    private static final String ACT_VOICE_INPUTTEXT = "ACT_VOICE_INPUTTEXT";
    public static final String KEY_INTENT = "intent";
    public static final String KEY_SEMANTIC = "semantic";
    public static final String KEY_OPERATOR = "operator";
    public static final String KEY_TIMEDELTA = "timeDelta";
    public static final String KEY_TIME = "time";
    private static final String ACT_FASTF = "ACT_FASTF";
    private static final String ACT_FASTB = "ACT_FASTB";
    private static final String ACT_VOICE_SELECT_CLICK = "ACT_VOICE_SELECT_CLICK";
    private static final String ACT_VOICE_SELECT_CLICK_BY_WORD = "ACT_VOICE_SELECT_CLICK_BY_WORD";

    private static final String ACT_VOICE_CLICK = "ACT_VOICE_CLICK";

    // Field names read from a protocol: "tag" holds the spoken command word, while "row" and
    // "column" are 1-based positions parsed as integers.
    private static final String CODE = "code";
    private static final String TAGS = "tag";
    private static final String ROW = "row";
    private static final String COLUMN = "column";

    // viewType labels passed to getViewWidget; SCENE_TABHOST is also used, after replaceCommand
    // turns it into "SceneTabHost", as the mMapView key that selectClick looks up.
    public static final String SCENE_LISTVIEW = "Scene_ListView";
    public static final String SCENE_GRIDVIEW = "Scene_GridView";
    public static final String SCENE_IMAGEVIEW = "Scene_ImageView";
    public static final String SCENE_EDITTEXT = "Scene_EditText";
    public static final String SCENE_VIEW_GROUP = "Scene_ViewGroup";
    public static final String SCENE_TABHOST = "Scene_TabHost";
    public static final String SCENE_SCROLLVIEW = "Scene_ScrollView";


    /**
     * 用于存储View实现操作
     */
    private HashMap<String, Object> mMapView = new HashMap<String, Object>();

    /**
     * 用于存储List中item点击的实现，key：相应的命令词，value：Object的hashcode+"/"+相应播click点击的索引
     */
    private HashMap<String, String> mMapList = new HashMap<String, String>();


    /**
     * mTabHost tab的信息
     */
    private HashMap<String, String> mTabList = new HashMap<String, String>();

    // Key is SceneType.toString(); the element's status flag records whether that type is still
    // wanted, which addSceneType checks while mIsRestore is set.
    private Map<String, FullVoiceElement> mSceneTypeElement = new HashMap<String, FullVoiceElement>();

    /**
     * 用于存储View的操作值
     */
    private List<String> mSceneTypeList = new ArrayList<String>();

    /**
     * 用于存储自定义的View的指令
     */
    private List<String> mSceneCustomCommandList = new ArrayList<String>();

    //设置场景文字信息
    private List<String> mSceneEditTextList = new ArrayList<String>();

    // 用于存储GridView相应的View
    private List<GridView> mGridViewList = new ArrayList<GridView>();
    // 用于存储ListView相应的View
    private List<ListView> mListViewList = new ArrayList<ListView>();

    // Filled from semantic.intent by transMessage and kept between protocols, so a protocol
    // without an intent object is checked against the previous values.
    private String mOperator = "";
    private String mTimeDelta = "";
    private String mTime = "";

    // Identifies this client in every service call; a new random id is made on each disconnect, so
    // a later binding registers as a fresh client.
    private String mUdid = "";

    // Set by exitScene and cleared when message 0 pushes a scene; while set, addSceneType only
    // re-adds types that are still marked active.
    private boolean mIsRestore = false;

    // CONNECTING lasts from bindService until onServiceConnected, or until the bind fails;
    // enterScene does nothing in this state because the connection callback pushes the scene
    // itself.
    private ConnectState mConnectState = ConnectState.STATE_DISCONNECT;

    /**
     * 场景提示
     */
    private String mScenePromptJson = "";

    /**
     * getViewWidget 递归遍历Item子控件的最大层数
     */
    public static int sGetViewWidgetCount = 4;

    // Shared nesting counter for getViewWidget; it is compared with sGetViewWidgetCount and reset
    // to 0 at the end of every call.
    private int mContentNum = 0;

    /**
     * 最大遍历深度
     */
    public static final int MAX_ITERATOR_DEPTH = 4;


    /**
     * 全语音服务接口
     */
    private ITalkService mService;

    // Target of the next handler action: transProtocal, selectClick and selectClickWord set it
    // before posting a message, and the handler reads it only when the message runs.
    private View mView;

    // Each instance gets its own random client id before any binding.
    public FullVoiceSDK() {
        mUdid = UUID.randomUUID().toString();
    }

    // DISCONNECT to CONNECTING in bindService, CONNECTING to CONNECTED in onServiceConnected, back
    // to DISCONNECT on a failed bind, a service disconnect or exitScene.
    enum ConnectState {
        STATE_CONNECTING, STATE_CONNECTED, STATE_DISCONNECT
    }

    // Starts voice control for the current scene: connected clients push the scene at once,
    // disconnected ones bind and push after onServiceConnected, and a pending bind is left alone.
    // Clearing mHasExit lets that pending connection register instead of exiting.
    @Override
    public void enterScene(Context context) {
        LogUtil.d(TAG, "-inFullVoice-" + mConnectState);
        if (mConnectState == ConnectState.STATE_CONNECTED) {
            mHandler.sendEmptyMessage(0);
        } else if (mConnectState == ConnectState.STATE_DISCONNECT) {
            bindService(context);
        }

        mHasExit = false;
    }

    public void bindService(Context context) {
        try {
            // State is set before binding so a second enterScene during the bind does not start
            // another one.
            mConnectState = ConnectState.STATE_CONNECTING;
            LogUtil.d(TAG, "-bindService-");
            Intent i = new Intent(ITalkService.class.getName());
            // Android requires an explicit package for service intents from API 21, so the intent
            // names the action and the assistant's package together.
            i.setPackage("cn.gardario.voiceassistant");
            // bindService returns false when no matching service can be bound; then no connection
            // callback will come, so the state goes straight back to DISCONNECT.
            if (!context.bindService(i, mFullVoiceConn, Context.BIND_AUTO_CREATE)) {
                mConnectState = ConnectState.STATE_DISCONNECT;
            }
        } catch (Exception e) {
            mConnectState = ConnectState.STATE_DISCONNECT;
            LogUtil.d(TAG, "" + e.toString());
        }
    }

    // Context.unbindService throws IllegalArgumentException for a connection that is not bound;
    // that and any other exception is swallowed here.
    public void unbindService(Context context) {
        try {
            LogUtil.d(TAG, "-unbindService-");
            context.unbindService(mFullVoiceConn);
        } catch (Exception e) {

        }
    }

    // Binding callbacks arrive on the main thread and only change the service reference, the state
    // and mUdid; scene data is left as it is.
    private ServiceConnection mFullVoiceConn = new ServiceConnection() {

        @Override
        public void onServiceConnected(final ComponentName name, final IBinder service) {

            mService = ITalkService.Stub.asInterface(service);
            mConnectState = ConnectState.STATE_CONNECTED;
            // exitScene ran while the bind was still pending, so the scene is not registered and
            // is ended instead.
            if (mHasExit) {
                LogUtil.d(TAG, "-onServiceConnected scene has exited, so exitScene");
                exitSceneIfError();
            } else {
                try {
                    LogUtil.d(TAG, "-onServiceConnected-");
                    // The callback is registered under mUdid before the scene push, so replies to
                    // that push have a receiver.
                    mService.registerSceneVoiceCallback(mUdid, mCallback);
                    mHandler.sendEmptyMessage(0);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onServiceDisconnected(final ComponentName cn) {
            LogUtil.d(TAG, "-onServiceDisconnected-");
            mService = null;
            // A new id means the next registration does not reuse the id the lost service knew.
            mUdid = UUID.randomUUID().toString();
            mConnectState = ConnectState.STATE_DISCONNECT;
        }
    };

    // Service-to-client interface; the service calls it with protocols chosen from the pushed
    // scene words.
    private ICallback mCallback = new ICallback.Stub() {

        @Override
        public void onSceneVoiceCallBack(final String protocal) throws RemoteException {
            // Each protocol is posted to mHandler so the binder call returns at once and the maps
            // and views are only used on the handler's thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    transProtocal(protocal);
                }
            });
        }

        @Override
        public void onInSceneVoiceSuccess() throws RemoteException {
            LogUtil.d(TAG, " -onInSceneVoiceSuccess- ");
            // Unlike onSceneVoiceCallBack, this is not posted to mHandler and runs on the binder
            // thread that delivered it.
            onEnterSceneSucess();
        }
    };

    // Runs on the looper of the thread that creates this object. transProtocal is posted to this
    // looper too, and every view change is posted here. What: 0 pushes the scene to the service, 1
    // clicks a grid item, 2 clicks a list item, 3 clicks mView, 6 fills an EditText, 8 switches a
    // tab.
    private Handler mHandler = new Handler() {
        // The handler owns all view changes; messages 1, 2 and 8 carry an Integer position in obj,
        // 6 a String, and 0 and 3 nothing.
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 0:
                    if (mService != null) {
                        List<String> sceneViewCommandList = new ArrayList<String>();
                        // Pushing a scene ends the restore mode begun in exitScene, so later
                        // addSceneType calls record new types again.
                        mIsRestore = false;
                        if (mMapView != null && mMapView.size() > 0) {
                            Iterator<Map.Entry<String, Object>> it = mMapView.entrySet().iterator();
                            while (it.hasNext()) {
                                Map.Entry<String, Object> entry = it.next();
                                String key = entry.getKey();
                                // Keys that are null or empty are not sent as commands.
                                if (!TextUtils.isEmpty(key)) {
                                    sceneViewCommandList.add(key);
                                }
                            }
                        }

                        // Custom words follow view words in sceneCommand; a word in both lists is
                        // sent twice.
                        if (mSceneCustomCommandList != null && mSceneCustomCommandList.size() > 0) {
                            sceneViewCommandList.addAll(mSceneCustomCommandList);
                        }

                        // Result shape: {"sceneCommand":[view and custom words], "sceneMap":[item
                        // words from mMapList], "sceneType":[type names]}.
                        JSONObject jsonObject = new JSONObject();

                        JSONArray sceneMapJSONArray = new JSONArray();
                        if (mMapList != null && mMapList.size() > 0) {
                            Iterator<Map.Entry<String, String>> it = mMapList.entrySet().iterator();
                            while (it.hasNext()) {
                                Map.Entry<String, String> entry = it.next();
                                String key = entry.getKey();
                                if (!TextUtils.isEmpty(key)) {
                                    sceneMapJSONArray.put(key);
                                }
                            }
                        }

                        JSONArray sceneCommandJSONArray = new JSONArray();
                        for (int i = 0; i < sceneViewCommandList.size(); i++) {
                            sceneCommandJSONArray.put(sceneViewCommandList.get(i));
                        }

                        JSONArray sceneTypeJSONArray = new JSONArray();
                        for (int i = 0; i < mSceneTypeList.size(); i++) {
                            sceneTypeJSONArray.put(mSceneTypeList.get(i));
                        }

                        try {
                            jsonObject.put("sceneCommand", sceneCommandJSONArray);
                            jsonObject.put("sceneMap", sceneMapJSONArray);
                            jsonObject.put("sceneType", sceneTypeJSONArray);

                            String sendMessage = jsonObject.toString();
                            Log.d(TAG, "sendMessage : " + sendMessage);
                            if (!TextUtils.isEmpty(sendMessage)) {
                                try {
                                    mService.inSceneVoice(mUdid, sendMessage);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The prompt is sent with every push, even as "" when setScenePrompt
                            // was never called or clearData reset it.
                            try {
                                mService.setPrompt(mUdid, mScenePromptJson);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 1:
                    // Bounds are checked again here because the adapter may have changed between
                    // posting and handling; the grid itself is passed as the clicked view with id
                    // 0.
                    int positionGridView = (Integer) msg.obj;
                    if (mView instanceof GridView && ((GridView) mView).getAdapter().getCount() > positionGridView) {
                        ((GridView) mView).setSelection(positionGridView);
                        ((GridView) mView).performItemClick(mView, positionGridView, 0);
                    }
                    break;
                case 2:
                    int positionListView = (Integer) msg.obj;
                    if (mView instanceof ListView && ((ListView) mView).getAdapter().getCount() > positionListView) {
                        ((ListView) mView).setSelection(positionListView);
                        ((ListView) mView).performItemClick(mView, positionListView, 0);
                    }
                    break;
                case 3:
                    // Focus is requested only for a view on screen, but the click is performed
                    // either way.
                    if (mView != null) {
                        if (mView.isShown()) {
                            mView.requestFocus();
                        }
                        mView.performClick();
                    }
                    break;
                case 6:
                    // Fills mView as an EditText and moves the cursor to the end; a null mView is
                    // skipped.
                    String mEditTextResult = (String) msg.obj;

                    if (mView != null) {
                        mView.requestFocus();
                        ((EditText) mView).setText(mEditTextResult);
                        ((EditText) mView).setSelection(mEditTextResult.length());
                    }
                    break;
                case 8:
                    int positionTab = (Integer) msg.obj;

                    // The position is checked against the TabHost's tab count before switching.
                    if (mView instanceof TabHost && ((TabHost) mView).getTabWidget().getTabCount() > positionTab) {
                        ((TabHost) mView).setCurrentTab(positionTab);
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * 处理回调的协议
     *
     * @param protocal 相应的协议
     */
    private void transProtocal(final String protocal) {
        // Runs on mHandler's thread. The "tag" word first picks a registered view for
        // ACT_VOICE_CLICK; select codes go to the item helpers, ACT_VOICE_INPUTTEXT is reported
        // unknown, and every other code goes to transMessage.
        LogUtil.d(TAG, "-transProtocal-" + protocal);
        JSONObject obj = JsonTool.parseToJSONObject(protocal);
        String code = JsonTool.getJsonValue(obj, CODE, "");
        String tags = JsonTool.getJsonValue(obj, TAGS, "");

        if (code.equals(ACT_VOICE_CLICK)) {
            if (mMapView.get(tags) != null) {

                Object objectClick = mMapView.get(tags);

                // TextView also covers its subclasses, so any text widget registered by addView is
                // clicked through message 3.
                if (objectClick instanceof Button || objectClick instanceof TextView
                        || objectClick instanceof ImageView || objectClick instanceof ImageButton
                        || objectClick instanceof RadioButton || objectClick instanceof CheckBox) {
                    mView = (View) objectClick;
                    mHandler.sendEmptyMessage(3);
                    sendConfirmMessage(protocal);
                } else if (objectClick instanceof TabHost) {
                    mView = (TabHost) objectClick;
                    if (mTabList != null && mTabList.size() > 0) {
                        Iterator<Map.Entry<String, String>> itTab = mTabList.entrySet().iterator();
                        while (itTab.hasNext()) {
                            Map.Entry<String, String> entryTab = itTab.next();
                            // Each tab whose title equals the word posts its own switch and
                            // confirm, so duplicate titles cause several of each.
                            if (tags.equals(entryTab.getValue())) {
                                mHandler.obtainMessage(8, Integer.valueOf(entryTab.getKey())).sendToTarget();
                                sendConfirmMessage(protocal);
                            }
                        }
                    }
                } else if (objectClick instanceof ViewGroup) {
                    mView = (View) objectClick;
                    mHandler.sendEmptyMessage(3);
                    sendConfirmMessage(protocal);
                }
            } else {
                transMessage(protocal);
            }
        } else if (code.equals(ACT_VOICE_SELECT_CLICK)) {
            // A non-empty "episode" field turns the select into an episode code for the host
            // instead of a row and column pick.
            String episode = JsonTool.getJsonValue(obj, "episode", "");

            if (TextUtils.isEmpty(episode)) {
                selectClick(protocal);
            } else {
                responstVoiceCode("ACT_VOICE_SELECT_EPISODE", episode);
                sendConfirmMessage(protocal);
            }

        } else if (code.equals(ACT_VOICE_SELECT_CLICK_BY_WORD)) {
            selectClickWord(protocal);
        } else if (code.equals(ACT_VOICE_INPUTTEXT)) {
            sendUnknownMessage(protocal);
        } else {
            transMessage(protocal);
        }
    }

    /**
     * 关联全语音界面
     *
     * @param protocal 服务端回传协议
     */
    public void transMessage(final String protocal) {
        // Passes a recognised code to the host through responstVoiceCode and then confirms. Fast
        // forward or backward from the setting service is converted to seconds first;
        // ACT_VOICE_SELECT_CHANNEL takes its value from "channel".
        JSONObject obj = JsonTool.parseToJSONObject(protocal);

        String code = JsonTool.getJsonValue(obj, CODE, "");
        String tags = JsonTool.getJsonValue(obj, "text", "");
        String service = JsonTool.getJsonValue(obj, "service", "");
        JSONObject semanticactObject = JsonTool.getJSONObject(obj, KEY_SEMANTIC);

        if (semanticactObject != null) {
            JSONObject intentObject = JsonTool.getJSONObject(semanticactObject, KEY_INTENT);
            if (intentObject != null) {
                mOperator = JsonTool.getJsonValue(intentObject, KEY_OPERATOR);
                mTimeDelta = JsonTool.getJsonValue(intentObject, KEY_TIMEDELTA);
                mTime = JsonTool.getJsonValue(intentObject, KEY_TIME);
            }
        }

        // Example: operator ACT_FASTF with timeDelta "00:00:30" sends ("ACT_FASTF", "30");
        // operator ACT_FASTB with only time "01:00:00" sends ("ACT_FASTB_TO", "3600"); with
        // neither it sends the operator with "-1".
        if (service.equals("cn.gardario.setting")
                && (mOperator.equals(ACT_FASTF) || mOperator.equals(ACT_FASTB))) {
            LogUtil.d(TAG, "operator: " + mOperator + ";timeDelta :" + mTimeDelta + ";time :"
                    + mTime);
            if (mTimeDelta.length() > 0) {
                code = mOperator;
                tags = mTimeDelta;
                // mTimeDelta now holds seconds, not the spoken time, until the next intent
                // overwrites it.
                mTimeDelta = transToSeconds(mTimeDelta);
                responstVoiceCode(code, mTimeDelta);
            } else if (mTime.length() > 0) {
                code = mOperator + "_TO";
                tags = mTime;
                mTime = transToSeconds(mTime);
                responstVoiceCode(code, mTime);
            } else {
                // 未识别时间，传 -1
                responstVoiceCode(mOperator, "-1");
            }
            sendConfirmMessage(protocal);
        } else {
            if ("ACT_VOICE_SELECT_CHANNEL".equals(code)) {
                tags = JsonTool.getJsonValue(obj, "channel", "-1");
            }
            LogUtil.d(TAG, "-transMessage - code : " + code + ";tags : " + tags);
            responstVoiceCode(code, tags);
            sendConfirmMessage(protocal);
        }
    }

    // Converts an "h:m:s" string to total seconds, e.g. "01:02:03" gives 3600 + 120 + 3 = 3723.
    // Any parse failure, including a string with fewer than three parts such as "5:30", is caught
    // and gives "-1".
    private String transToSeconds(final String time) {
        try {
            String[] array = time.split(":");
            if (array != null) {
                int hour = Integer.parseInt(array[0]);
                int minute = Integer.parseInt(array[1]);
                int second = Integer.parseInt(array[2]);
                int total = hour * 3600 + minute * 60 + second;

                return total + "";
            }
        } catch (Exception e) {
            LogUtil.d(TAG, "transToSeconds error");
        }

        return "-1";
    }

    /**
     * 选择item中相应的click第几行第几列
     *
     * @param protocal 协议
     */
    private void selectClick(final String protocal) {
        JSONObject obj = JsonTool.parseToJSONObject(protocal);
        // Missing fields default to "0"; a non-numeric value makes parseInt throw out of this
        // method.
        int row = Integer.parseInt(JsonTool.getJsonValue(obj, ROW, "0"));
        int column = Integer.parseInt(JsonTool.getJsonValue(obj, COLUMN, "0"));
        //明确指出了行和列，表示在Grid里面
        int position = 0;
        boolean hasFoundView = false;
        // Visible grids are searched first, then lists, then a TabHost registered under
        // "SceneTabHost"; only when none of these exist is the row and column passed to the host.
        if (mGridViewList.size() > 0) {
            for (GridView grid : mGridViewList) {
                // Only the first registered grid that isShown accepts goes into mView; if all are
                // hidden the protocol is reported unknown.
                if (isShown(grid)) {
                    mView = grid;
                    hasFoundView = true;
                    break;
                }
            }

            if (!hasFoundView) {
                sendUnknownMessage(protocal);
                return;
            }

            // Positions count on screen. Example: 4 columns, row 2, column 3 gives 4*1 + 2 = 6;
            // with first visible item 10 the click goes to adapter position 16. Row 0 with column
            // 3 gives 2, and a zero column leaves 0.
            if (row > 0 && column > 0) {
                position = (((GridView) mView).getNumColumns() * (row - 1)) + (column - 1);
            } else if (row == 0 && column > 0) {
                position = column - 1;
            }
            int firstNumGridView = ((GridView) mView).getFirstVisiblePosition();
            position += firstNumGridView;

            // Out-of-range positions are reported unknown instead of posted.
            if (mView != null && ((GridView) mView).getAdapter().getCount() > position) {
                mHandler.obtainMessage(1, position).sendToTarget();
                sendConfirmMessage(protocal);
            } else {
                sendUnknownMessage(protocal);
            }
        } else if (mListViewList.size() > 0) {
            for (ListView list : mListViewList) {
                if (isShown(list)) {
                    mView = list;
                    hasFoundView = true;
                    break;
                }
            }
            if (!hasFoundView) {
                sendUnknownMessage(protocal);
                return;
            }

            // Lists use only the column as a 1-based on-screen index: column 3 gives 2 plus the
            // first visible position, and column 0 gives the first visible item.
            if (column > 0) {
                position = column - 1;
            } else {
                position = column;
            }
            int firstNumListView = ((ListView) mView).getFirstVisiblePosition();
            position += firstNumListView;
            if (mView != null && ((ListView) mView).getAdapter().getCount() > position) {
                mHandler.obtainMessage(2, position).sendToTarget();
                sendConfirmMessage(protocal);
            } else {
                sendUnknownMessage(protocal);
            }
        } else if (mMapView.get(replaceCommand(SCENE_TABHOST)) != null) {
            Object objectTab = mMapView.get(replaceCommand(SCENE_TABHOST));
            if (objectTab instanceof TabHost) {
                mView = (TabHost) objectTab;
                if (column > 0) {
                    position = column - 1;
                } else {
                    position = column;
                }

                if (mView != null && ((TabHost) mView).getTabWidget().getTabCount() > position) {
                    mHandler.obtainMessage(8, position).sendToTarget();
                    sendConfirmMessage(protocal);
                } else {
                    sendUnknownMessage(protocal);
                }
            }
        } else {
            // No registered list, grid or TabHost: the host receives the raw row and column.
            responstVoiceCode(ACT_VOICE_SELECT_CLICK, row, column);
            sendConfirmMessage(protocal);
        }
    }

    // A view counts as shown only if View.isShown is true and its top-left window location lies
    // within x 0..1920 and y 0..1280; for example, a view at (-10, 200) counts as hidden.
    private boolean isShown(final View view) {
        boolean result = true;
        boolean inWindow = false;

        int[] location = new int[2];
        view.getLocationInWindow(location);
        if (location[0] >= 0 && location[0] <= 1920 && location[1] >= 0 && location[1] <= 1280) {
            inWindow = true;
        }
        if (!view.isShown() || !inWindow) {
            result = false;
        }

        return result;
    }

    /**
     * 根据类似0/3提取数字
     */
    private int getNumber(final String value) {
        // Reads the item number after the slash of an mMapList value: "12345/3" gives 3, while a
        // value without exactly two parts gives 0. A non-numeric number makes parseInt throw.
        Log.d(TAG, value);
        String[] array = value.split("/");
        if (array != null && array.length == 2) {
            return Integer.parseInt(array[1]);
        }
        return 0;
    }

    /**
     * 选择Item中命令词第几个
     *
     * @param protocal 协议
     */
    private void selectClickWord(final String protocal) {
        // Clicks the list or grid item whose title was spoken. The stored number is 1-based and is
        // used as an absolute adapter position: number 3 clicks position 2, with no first-visible
        // offset. Unknown words and hidden views are reported unknown; with no grids or lists
        // registered, nothing is sent.
        JSONObject obj = JsonTool.parseToJSONObject(protocal);
        String tags = JsonTool.getJsonValue(obj, TAGS, "");
        String value = mMapList.get(tags);
        if (value == null) {
            sendUnknownMessage(protocal);
            return;
        }
        int number = getNumber(value);

        int position = 0;
        boolean hasFoundView = false;
        if (mGridViewList.size() > 0) {
            for (GridView grid : mGridViewList) {
                if (isShown(grid)) {
                    mView = grid;
                    hasFoundView = true;
                    break;
                }
            }

            if (!hasFoundView) {
                sendUnknownMessage(protocal);
                return;
            }

            if (number > 0) {
                position = number - 1;
            } else {
                position = number;
            }
            if (mView != null && ((GridView) mView).getAdapter().getCount() > position) {
                mHandler.obtainMessage(1, position).sendToTarget();
                sendConfirmMessage(protocal);
            } else {
                sendUnknownMessage(protocal);
            }
        } else if (mListViewList.size() > 0) {
            for (ListView list : mListViewList) {
                if (isShown(list)) {
                    mView = list;
                    hasFoundView = true;
                    break;
                }
            }

            if (!hasFoundView) {
                sendUnknownMessage(protocal);
                return;
            }

            if (number > 0) {
                position = number - 1;
            } else {
                position = number;
            }
            if (mView != null && ((ListView) mView).getAdapter().getCount() > position) {
                mHandler.obtainMessage(2, position).sendToTarget();
                sendConfirmMessage(protocal);
            } else {
                sendUnknownMessage(protocal);
            }
        }
    }

    /**
     * 反馈给全语音服务端,用户未识别
     *
     * @param protocol 相应的协议
     */
    private void sendUnknownMessage(final String protocol) {
        if (mService != null) {
            try {
                mService.onUnknownMessage(mUdid, protocol);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 回调给全语音服务端，用户完成点击操作后需要的
     *
     * @param protocol 相应的协议
     */
    private void sendConfirmMessage(final String protocol) {
        if (mService != null) {
            try {
                mService.onConfirmMessage(mUdid, protocol);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressWarnings("rawtypes")
    public static JSONObject getJSON(final Map<?, ?> map) {
        Iterator<?> iter = map.entrySet().iterator();
        JSONObject holder = new JSONObject();
        while (iter.hasNext()) {
            Map.Entry pairs = (Map.Entry) iter.next();
            try {
                holder.put((String) pairs.getKey(), (String) pairs.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return holder;
    }

    @Override
    public void updateView(final View view, final String... sceneCommands) {
        addView(view, sceneCommands);
    }

    @Override
    public void addView(final View view, final String... sceneCommands) {
        if (view != null) {
            // Drops the words from a previous registration of this view, so changed texts or
            // adapter items do not leave stale entries.
            removeOldData(view);
            /**
             * 获得所有的命令词，可包括自定义的
             */
            List<String> commadList = new ArrayList<String>();

            // Image and scroll views get no word from their content, only the custom sceneCommands
            // below.
            if ((view instanceof ImageView) || (view instanceof ScrollView)) {

            } else if (view instanceof EditText) {
                // EditTexts add no command word; only a "Scene_EditText" entry with the view id is
                // stored.
                mSceneEditTextList.add("Scene_EditText" + view.getId());
            } else if (view instanceof Button) {
                String mViewText = ((Button) view).getText().toString();
                if (mViewText != null && mViewText.length() > 0) {
                    commadList.add(replaceCommand(mViewText));
                }

            } else if (view instanceof TextView) {
                String mViewText = ((TextView) view).getText().toString();
                if (mViewText != null && mViewText.length() > 0) {
                    commadList.add(replaceCommand(mViewText));
                }
            } else if (view instanceof CheckBox) {
                String mViewText = ((CheckBox) view).getText().toString();
                if (mViewText != null && mViewText.length() > 0) {
                    commadList.add(replaceCommand(mViewText));
                }
            } else if (view instanceof RadioButton) {
                String mViewText = ((RadioButton) view).getText().toString();
                if (mViewText != null && mViewText.length() > 0) {
                    commadList.add(replaceCommand(mViewText));
                }
            } else if (view instanceof GridView) {

                GridView gridView = (GridView) view;
                // A grid announces both the grid and list scene types; each name is added only
                // once.
                if (!mSceneTypeList.contains(SceneType.TYPE_GRID.toString())) {
                    mSceneTypeList.add(SceneType.TYPE_GRID.toString());
                }

                if (!mSceneTypeList.contains(SceneType.TYPE_LIST.toString())) {
                    mSceneTypeList.add(SceneType.TYPE_LIST.toString());
                }

                // object中包含有Button或者TextView
                if (view != null && gridView.getAdapter() != null && gridView.getAdapter().getCount() > 0) {
                    for (int i = 0; i < gridView.getAdapter().getCount(); i++) {
                        // getView with a null convertView builds a fresh item view just to read
                        // its texts; the on-screen rows are not touched.
                        View listItem = gridView.getAdapter().getView(i, null, gridView);
                        if (listItem instanceof ViewGroup) {
                            // Item numbers are 1-based here, matching what getNumber returns to
                            // selectClickWord.
                            getViewWidget(view, (ViewGroup) listItem, i + 1, SCENE_GRIDVIEW);
                        } else if (listItem instanceof TextView) {
                            putItemTitle(view, replaceCommand(((TextView) listItem).getText().toString()), i + 1);
                        }
                    }
                }

                /**
                 * 存储相应的GridView
                 */
                if (!mGridViewList.contains(gridView)) {
                    mGridViewList.add(gridView);
                }
            } else if (view instanceof ListView) {
                ListView listView = (ListView) view;

                // object中包含有Button或者TextView
                if (view != null && listView.getAdapter() != null && listView.getAdapter().getCount() > 0) {
                    for (int i = 0; i < listView.getAdapter().getCount(); i++) {
                        View listItem = listView.getAdapter().getView(i, null, listView);
                        if (listItem instanceof ViewGroup) {
                            getViewWidget(view, (ViewGroup) listItem, i + 1, SCENE_LISTVIEW);
                        } else if (listItem instanceof TextView) {
                            putItemTitle(view, replaceCommand(((TextView) listItem).getText().toString()), i + 1);
                        }
                    }
                }

                if (!mListViewList.contains(listView)) {
                    mListViewList.add(listView);
                }
            } else if (view instanceof TabHost) {
                TabHost tabHost = (TabHost) view;
                TabWidget tabWidget = tabHost.getTabWidget();

                int count = tabWidget.getChildCount();
                LogUtil.d(TAG, "TabHost getChildCount: " + count);

                // Tab numbers start at 0, unlike list and grid items, because they go straight to
                // setCurrentTab.
                for (int i = 0; i < count; i++) {
                    ViewGroup listItem = (ViewGroup) tabWidget.getChildAt(i);
                    getViewWidget(view, listItem, i, SCENE_TABHOST);
                }
            } else if (view instanceof ViewGroup) {

            }

            if (sceneCommands != null && sceneCommands.length > 0) {
                // 循环遍历自定义的命令词，并加入列表中
                for (int i = 0; i < sceneCommands.length; i++) {
                    // The filtered word is written back into the caller's array as well as added
                    // to the list.
                    sceneCommands[i] = replaceCommand(sceneCommands[i]);
                    commadList.add(sceneCommands[i]);
                }
            }

            // A word already mapped to another view now points to this one; the last view added
            // wins.
            for (int i = 0; i < commadList.size(); i++) {
                mMapView.put(commadList.get(i), view);
            }
        }
    }


    /**
     * 如果已存在，删除原先的数据
     *
     * @param view 要加入全语音场景的View(Button,RadioButton等)
     */
    private void removeOldData(final View view) {
        // Same as removeView with no commands: word entries for this view are removed.
        removeView(view);
    }

    // Stores both the title and "打开" plus the title. Example: title "设置" as item 3 of a view with
    // hashCode 123 maps both keys to "123/3".
    private void putItemTitle(final View view, final String title, final int num) {
        if (!TextUtils.isEmpty(title)) {
            mMapList.put(title, view.hashCode() + "/" + String.valueOf(num));
            // 如果是打开XXX的话
            mMapList.put("打开" + title, view.hashCode() + "/" + String.valueOf(num));
        }
    }

    /**
     * 获取Item的Widget控件
     *
     * @param view    gridview 或者 List
     * @param viewGroup ListItem
     * @param num    相应的在GridView中的位置
     * @param viewType 相应的FullVoiceView的类型
     */
    private void getViewWidget(final View view, final ViewGroup viewGroup, final int num, final String viewType) {
        // Scans an item's children: text children give item titles for lists and grids, or tab
        // titles for a TabHost, and child groups are searched recursively with the same item
        // number.
        if (viewGroup != null && viewGroup.getChildCount() > 0) {
            // Along the first chain of nested groups, only the first sGetViewWidgetCount levels
            // have their children scanned.
            mContentNum++;
            if (mContentNum <= sGetViewWidgetCount) {
                TextView textView;
                if (viewGroup != null && viewGroup.getChildCount() > 0) {
                    for (int k = 0; k < viewGroup.getChildCount(); k++) {
                        View child = viewGroup.getChildAt(k);
                        if (child instanceof TextView) {
                            textView = (TextView) child;
                            Log.d(TAG, "getViewWidget text = " + textView.getText());
                            String title = replaceCommand(textView.getText().toString());
                            if (viewType.equals(SCENE_LISTVIEW) || viewType.equals(SCENE_GRIDVIEW)) {
                                putItemTitle(view, title, num);
                            } else if (viewType.equals(SCENE_TABHOST)) {
                                // Tab titles go both to mTabList, index to title, and to mMapView,
                                // so a spoken title is found by transProtocal as a click on the
                                // TabHost.
                                mTabList.put(String.valueOf(num), title);
                                mMapView.put(title, view);
                            }

                        } else if (child instanceof ViewGroup) {
                            ViewGroup childGroup = (ViewGroup) child;
                            getViewWidget(view, childGroup, num, viewType);
                        }

                    }
                }
            }
        }
        // Every call, nested ones included, ends by resetting the shared counter to 0.
        mContentNum = 0;
    }


    @Override
    public void removeView(final View view, final String... commands) {
        List<String> removeList = new ArrayList<String>();

        if (view != null) {
            if ((view instanceof ListView) || (view instanceof GridView)) {
                if (mMapList != null && mMapList.size() > 0) {
                    Iterator<Map.Entry<String, String>> it = mMapList.entrySet().iterator();
                    Log.d(TAG, "" + view.hashCode());
                    while (it.hasNext()) {
                        Map.Entry<String, String> entry = it.next();
                        Log.d(TAG, entry.getValue());
                        // The trailing slash keeps hashCode 12 from matching entries of hashCode
                        // 123.
                        if (entry.getValue().startsWith(view.hashCode() + "/")) {
                            removeList.add(entry.getKey());
                        }
                    }
                }

                // Keys are collected first and removed after the loop, since removing during
                // iteration of a HashMap would throw ConcurrentModificationException.
                for (int i = 0; i < removeList.size(); i++) {
                    mMapList.remove(removeList.get(i));
                }
            } else if ((view instanceof TabHost)) {

            } else {
                if (mMapView != null && mMapView.size() > 0) {
                    Iterator<Map.Entry<String, Object>> it = mMapView.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, Object> entry = it.next();
                        // Compared by reference, so only entries pointing to this exact view
                        // instance are removed.
                        if (view == (View) entry.getValue()) {
                            removeList.add(entry.getKey());
                        }
                    }
                }

                if (removeList != null && removeList.size() > 0) {
                    for (int i = 0; i < removeList.size(); i++) {
                        if (mMapView != null && mMapView.size() > 0) {
                            mMapView.remove(removeList.get(i));
                        }
                    }
                }

            }
        }
    }

    public void addFullVoiceViewGroup(FullVoiceViewGroup fullVoiceViewGroup) {

    }

    public void removeFullVoiceViewGroup(FullVoiceViewGroup fullVoiceViewGroup) {

    }

    @Override
    public void addCustomCommands(String... sceneCustomCommands) {
        if (sceneCustomCommands != null && sceneCustomCommands.length > 0) {
            // 循环遍历自定义的命令词，并加入列表中
            for (int i = 0; i < sceneCustomCommands.length; i++) {
                String sceneCustomCommand = replaceCommand(sceneCustomCommands[i]);
                if (!mSceneCustomCommandList.contains(sceneCustomCommand)) {
                    mSceneCustomCommandList.add(sceneCustomCommand);
                }
            }
        }
    }

    @Override
    public void removeCustomCommands(String... sceneCustomCommands) {
        if (sceneCustomCommands != null && sceneCustomCommands.length > 0) {
            // 循环遍历自定义的命令词，并从列表中移除
            for (int i = 0; i < sceneCustomCommands.length; i++) {
                String sceneCustomCommand = replaceCommand(sceneCustomCommands[i]);
                mSceneCustomCommandList.remove(sceneCustomCommand);
            }
        }
    }

    @Override
    public void clearAllCustomCommands() {
        mSceneCustomCommandList.clear();

    }

    @Override
    public void removeSceneType(SceneType fullVoiceType) {
        if (fullVoiceType != null) {
            if (mSceneTypeElement != null && mSceneTypeElement.size() > 0) {
                if (mSceneTypeElement.get(fullVoiceType.toString()) != null) {
                    mSceneTypeElement.get(fullVoiceType.toString()).setmStatus(false);
                }
            }

            mSceneTypeList.remove(fullVoiceType.toString());
        }
    }

    /**
     * 将相应的特殊字符过滤
     */
    private static String replaceCommand(final String command) {
        // Removes every character that is not a CJK ideograph in the range 一 to 龥, an ASCII letter
        // or a digit, so "Play Now!" becomes "PlayNow". Null and empty strings come back
        // unchanged.
        if (command != null && command.length() > 0) {
            String replace = command.replaceAll("([^一-龥a-zA-Z0-9])", "");
            return replace;
        }
        return command;
    }

    @Override
    public void updateScene(Context context) {
        LogUtil.d(TAG, "-updateScene-");
        if (mConnectState == ConnectState.STATE_CONNECTED) {
            // Dropping a pending push and posting a new one 50 ms later collapses a burst of
            // updates into a single send.
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessageDelayed(0, 50);
        } else if (mConnectState == ConnectState.STATE_DISCONNECT) {

        }
    }

    // Set when exitScene runs without a live connection; onServiceConnected then exits instead of
    // registering, and enterScene clears it.
    private boolean mHasExit = false;

    @Override
    public void exitScene(Context context) {
        LogUtil.d(TAG, "-exitFullVoice-");
        // Restore mode starts here so types re-added before the next push keep the active or
        // inactive state they had.
        mIsRestore = true;
        mHandler.removeMessages(0);

        // Unbinding happens and the state becomes disconnected even if the remote call fails.
        if (mConnectState == ConnectState.STATE_CONNECTED && mService != null) {
            try {
                mService.exitSceneVoice(mUdid);
            } catch (RemoteException e) {
                e.printStackTrace();
            } finally {
                unbindService(context);
                mConnectState = ConnectState.STATE_DISCONNECT;
            }
        } else {
            mHasExit = true;
        }
    }

    @Override
    public void setScenePrompt(String... prompt) {
        Log.d(TAG, "setScenePrompt : " + prompt);
        if (prompt != null && prompt.length > 0) {
            JSONArray scenePromptJSONArray = new JSONArray();

            JSONObject jsonObject = new JSONObject();
            for (int i = 0; i < prompt.length; i++) {
                //过滤下操作
                prompt[i] = replaceCommand(prompt[i]);
                scenePromptJSONArray.put(prompt[i]);
            }

            try {
                jsonObject.put("scenePrompt", scenePromptJSONArray);
                mScenePromptJson = jsonObject.toString();
                Log.d(TAG, "PromptMessage : " + mScenePromptJson);
                // When not connected, the stored JSON is sent by message 0 after the next
                // connection.
                if (mService != null && mConnectState == ConnectState.STATE_CONNECTED) {
                    try {
                        mService.setPrompt(mUdid, mScenePromptJson);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void clearData() {
        Log.d(TAG, "clearData");
        mMapView.clear();
        mMapList.clear();
        mTabList.clear();
        mSceneTypeElement.clear();
        mSceneTypeList.clear();
        mSceneCustomCommandList.clear();
        mSceneEditTextList.clear();
        mScenePromptJson = "";
    }

    @Override
    public void addSceneType(SceneType fullVoiceType) {
        if (fullVoiceType != null) {
            if (mIsRestore) {
                if (mSceneTypeElement != null && mSceneTypeElement.size() > 0) {
                    if (mSceneTypeElement.containsKey(fullVoiceType.toString())) {
                        if (mSceneTypeElement.get(fullVoiceType.toString()).ismStatus()) {
                            if (!mSceneTypeList.contains(fullVoiceType.toString())) {
                                mSceneTypeList.add(fullVoiceType.toString());
                            }
                        }
                    }
                }
            } else {
                FullVoiceElement element = new FullVoiceElement();
                element.setObject(fullVoiceType);
                element.setmStatus(true);
                mSceneTypeElement.put(fullVoiceType.toString(), element);

                if (!mSceneTypeList.contains(fullVoiceType.toString())) {
                    mSceneTypeList.add(fullVoiceType.toString());
                }
            }
        }

    }

    @Override
    public void setEditState(boolean flag) {
        Log.d(TAG, "setEditState : " + flag);
        if (mConnectState == ConnectState.STATE_CONNECTED && mService != null) {
            try {
                mService.setCallbackText(flag);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void addSceneAnswer(String answer) {
        if(mService != null) {
            try {
                mService.addSceneAnswer(answer);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
