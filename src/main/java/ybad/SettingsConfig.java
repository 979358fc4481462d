/*
 * Per-channel switches and tuning values read from the settings JSON. Each field's JSON key comes
 * from its SerializedName, and the field initializers serve as defaults when a key is missing.
 */
package ybad;

import com.google.gson.annotations.SerializedName;
import com.yb.adsdk.polysdk.InitManager;
import com.yb.adsdk.polyutils.EnumUtil;

public class SettingsConfig {
    @SerializedName("BAIDU_ENABLE")
    public boolean baiduEnable = false;
    @SerializedName("INSIDE_EXTRA_PACKAGE")
    public boolean insideExtraPackage = false;
    @SerializedName("SKIP_DIALOG_COUNT")
    public int skipDialogCount = 1;
    @SerializedName("DIALOG_COUNT_SETTING")
    public int dialogCountSetting = 3;
    @SerializedName("TEMP_VIP_DURATION")
    public int tempVipDuration = 240;
    @SerializedName("PHONE_CHOOSE")
    public boolean phoneChoose = true;
    @SerializedName("EXTRA_PACKAGE")
    public boolean extraPackage = false;
    @SerializedName("EXTRA_PACKAGE_URL")
    public String extraPackageUrl = "";
    @SerializedName("EXTRA_PACKAGE_PKGNAME")
    public String extraPackagePkgName = "";
    @SerializedName("DIALOG_CONTENT")
    public String dialogContent = "";
    @SerializedName("CHECK_DIALOG_CONTENT")
    public String checkDialogContent = "";
    @SerializedName("COOL_DOWN")
    public int coolDown = 0;
    @SerializedName("USE_MIME_CITY")
    public boolean useMimeCity = false;
    /**
     * SettingManager.parseSettings turns a value of 0 or below into Integer.MAX_VALUE.
     */
    @SerializedName("COUNT_DOWN")
    public int countDown = Integer.MAX_VALUE;
    @SerializedName("CORE_MONO_AD_SHOW_COUNT")
    public int coreMonoAdShowCount = 2;
    @SerializedName("CORE_MONO_ECPM")
    public int coreMonoEcpm = 300;
    @SerializedName("CORE_MONO_LTV")
    public float coreMonoLtv = 2.0f;
    @SerializedName("antiAddictLv")
    public EnumUtil.AntiAddictLv antiAddictLv;
    @SerializedName("safeAntiAddictLv")
    public EnumUtil.AntiAddictLv safeAntiAddictLv = antiAddictLv = EnumUtil.AntiAddictLv.Low;
    @SerializedName("antiAddictPopUp")
    public boolean antiAddictPopUp = false;
    @SerializedName("BANNER_REFRESH_TIME")
    public int bannerRefreshTime = 60000;
    @SerializedName("autoRestartBanner")
    public boolean autoRestartBanner = true;
    /**
     * With SAFE_CITY set, the safe level is returned; otherwise the regular antiAddictLv is
     * returned.
     */
    public EnumUtil.AntiAddictLv getAntiAddictLevel(){
        if(InitManager.SAFE_CITY){
            return safeAntiAddictLv;
        }else{
            return antiAddictLv;
        }
    }

    @Override
    public String toString() {
        // Prints only the anti-addiction level; logSettings uses Gson for the full dump.
        return "\ngetAntiAddictLv:" + antiAddictLv.name() + "\n";
    }
}
