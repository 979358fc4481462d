/*
 * Loads channel-specific settings from a JSON map keyed by channel id and keeps the selected entry
 * as the current settings. The lazy singleton first reads a downloaded copy from internal storage
 * and falls back to the bundled asset; downloadSettings later replaces the settings from a remote
 * file and saves it for the next start. parseSettings is the one path that fills both the map and
 * the current entry, and it pushes autoRestartBanner into AdTimerManager.
 */
package ybad;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polysdk.AdTimerManager;
import com.yb.adsdk.polysdk.InitManager;
import com.yb.adsdk.polyutils.LogUtil;

import java.io.IOException;
import java.util.Map;
import java.util.Objects;

import okhttp3.Response;

public class SettingManager {

    private static SettingManager instance;
    private SettingsConfig currentSettings;
    private Map<String, SettingsConfig> channelSettings;
    /**
     * Named after the Umeng channel, so a channel "abc" uses abc_setting.json.
     */
    private final String settingFileName;

    public SettingManager() {
        settingFileName = InitManager.um_app_channel + "_setting.json";
        // These defaults stay in effect when neither file has any content.
        currentSettings = new SettingsConfig();
        String content = "";
        try {
            content = FileUtil.readInternalFile(SDKBridge.getContext(), settingFileName);
            if(content.equals("")){
                content = FileUtil.readAssetFile(SDKBridge.getContext(), settingFileName);
                if(!content.equals("")){
                    parseSettings(content);
                    LogUtil.d("setting初始化成功:assets");
                    logSettings();
                }else{
                    LogUtil.d("setting初始化失败,本地没有文件");
                }
            }else{
                parseSettings(content);
                LogUtil.d("setting初始化成功:内部文件");
                logSettings();
            }
        } catch (Exception e) {
            LogUtil.e("settings初始化错误,content:\n"+content,e);
            LogUtil.logShowToast(SDKBridge.getContext(),"settings初始化错误,content:\n"+content);
        }
    }

    /**
     * Synchronized so that concurrent first calls build only one instance; that instance reads its
     * files on the calling thread.
     */
    public static synchronized SettingManager getInstance() {
        if (instance == null) {
            instance = new SettingManager();
        }
        return instance;
    }

    public void logSettings() {
        LogUtil.d(new Gson().toJson(currentSettings));
    }

    public SettingsConfig getSettings() {
        return currentSettings;
    }

    public void downloadSettings(String channelId, String fileUrl) {
        DownloadManager.getInstance().download(channelId, fileUrl, new DownloadListener() {

            @Override
            public void onDownloadSuccess(Response response) {
                try {
                    LogUtil.d("onDownloadSuccess");
                    String setting = Objects.requireNonNull(response.body()).string();
                    // Parsing runs before writing, so a body that fails to parse throws first and
                    // the saved file keeps its previous content.
                    parseSettings(setting);
                    FileUtil.writeInternalFile(SDKBridge.getContext(),settingFileName,setting);
                    LogUtil.d("setting远端初始化成功");
                    logSettings();
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDownloadFailure(Response response) {
                // Failures are logged and reported to Umeng analytics; the current settings stay
                // as they were.
                if(response!=null){
                    LogUtil.d("downloadSettingFile.onDownloadFailure:"+response.toString());
                    MobclickAgent.reportError(SDKBridge.getContext(), "downloadSettingFile.onDownloadFailure:"+response.toString());
                }else{
                    LogUtil.d("downloadSettingFile.onDownloadFailure: response is null");
                    MobclickAgent.reportError(SDKBridge.getContext(), "downloadSettingFile.onDownloadFailure: response is null");
                }
            }
        });
    }

    public Map<String, SettingsConfig> parseSettings(String content) {
        Gson gson = new Gson();
        channelSettings = gson.fromJson(content, new TypeToken<Map<String, SettingsConfig>>() {}.getType());
        String channelId = ChannelIdUtil.getChannelId(SDKBridge.getContext());
        // Falls back to the "default" entry, and then to built-in defaults, when the channel id
        // has no entry.
        if (channelSettings.containsKey(channelId)) {
            currentSettings = channelSettings.get(channelId);
        } else {
            currentSettings = channelSettings.getOrDefault("default", new SettingsConfig());
        }
        // countDown为0或者负数就设置成无限大
        if (currentSettings.countDown <= 0) {
            // COUNT_DOWN values of 0 and -5 both end up as 2147483647.
            currentSettings.countDown = Integer.MAX_VALUE;
        }
        LogUtil.d("本地setting:" + gson.toJson(currentSettings));
        // Copied into a static flag on AdTimerManager, so the ad timer follows whichever settings
        // were parsed last.
        AdTimerManager.autoRestartBanner = currentSettings.autoRestartBanner;
        return channelSettings;
    }
}
