/*
 * Holds ad-SDK start-up options as public final enum fields, built through Builder. build fills
 * each option left null with a default before the private constructor copies the values. The
 * service mode is kept apart in a static field: setServiceMode uses reflection on a sub.utils
 * AdViewUtils class to switch the fill, bid and rtb request addresses, and it sets the report and
 * config hosts on Tools. Two Builder setters, setSupportHtml and setNewHtml, also act at once by
 * reflectively calling static int setters on KyAdBaseView. The instance keeps the application
 * context to write a custom interstitial background colour into shared preferences.
 */
package com.belderen.huigame.htgame;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.belderen.huigame.htgame.util.Tools;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 封装了初始化AdViewSDK初始化参数的配置
 */
public class InitConfiguration {

    /**
     * 测试模式
     */
    public enum RunMode {
        NORMAL, TEST;
    }

    /**
     * 服务器模式
     */
    public enum ServiceMode {
        NORMAL, TEST;
    }

    /**
     * 更新模式
     */
    public enum UpdateMode {
        DEFAULT, EVERYTIME;
    }

    /**
     * 渠道
     */
    public enum Channel {
        ADVIEW, EOE, GOOGLEMARKET, APPCHINA, HIAPK, GFAN, GOAPK, NDUOA, OTHER;
    }

    /**
     * ADMOB 广告位尺寸
     */
    public enum AdMobSize {
        BANNER, LARGE_BANNER, MEDIUM_RECTANGLE, FULL_BANNER, LEADERBOARD, SMART_BANNER;
    }

    /**
     * O2omobi 广告位尺寸
     */
    public enum AdO2omobiSize {
        AD_SMART_BANNER, AD_SIZE_728x90, AD_SIZE_468x60, AD_SIZE_320x50;
    }

    /**
     * INMOBI广告位尺寸
     */
    public enum AdInMobiSize {
        INMOBI_AD_UNIT_728x90, INMOBI_AD_UNIT_468x60, INMOBI_AD_UNIT_320x50;
    }

    /**
     * 广告位尺寸
     */
    public enum AdSize {
        BANNER_AUTO_FILL, BANNER_SMART, BANNER_480X75, BANNER_728X90;
    }

    /**
     * YouMi 广告位尺寸
     */
    public enum AdYoumiSize {
        SIZE_320x50, SIZE_468x60, SIZE_728x90, FIT_SCREEN;
    }

    /**
     * GDT 广告位尺寸
     */
    public enum AdGdtSize {
        BANNER, BANNER_SMALL, SMART_BANNER;
    }

    /**
     * SMARTAD 广告位尺寸
     */
    public enum AdSmartAdSize {
        AUTO_AD_MEASURE, TABLET_AD_MEASURE_728X90, TABLET_AD_MEASURE_468X60;
    }

    /**
     * 积分墙结算方式
     */
    public enum AdSpreadSettleType {
        SPREAD_CPM, SPREAD_CPC
    }

    /**
     * instl广告的显示类型
     */
    public enum InstlDisplayType {
        DIALOG_MODE, POPUPWINDOW_MODE
    }

    /**
     * instl广告的控制方式
     */
    public enum InstlControlMode {
        UNSPECIFIED, USERCONTROL
    }

    /**
     * instl广告控制
     */
    public enum InstlSwitcher {
        DEFAULT,
        CANCLOSED
    }

    /**
     * banner广告控制
     */
    public enum BannerSwitcher {
        DEFAULT,
        CANCLOSED
    }

    /**
     * 是否支持新版本Html5广告
     */
    public enum NewHtml5 {
        NEWH5, OLDH5;
    }

    /**
     * 是否支持Html5广告
     */
    public enum Html5Switcher {
        SUPPORT, NONSUPPORT;
    }

    /**
     * This field is static and shared by every instance; setServiceMode writes it, and the
     * constructor only when the builder holds a mode.
     */
    private static ServiceMode serviceMode;
    /**
     * Application context taken from the Builder; only the background-colour setters use it, to
     * open shared preferences.
     */
    private final Context context;
    /**
     * Set by setYoumiIntent. Unlike the enum fields it gets no default in build, so it stays null
     * when that setter is not called.
     */
    public final Class<? extends Activity> cls;
    /**
     * After build each enum field below is non-null, because initEmptyParmars fills every unset
     * one before the constructor copies it.
     */
    public final RunMode runMode;
    public final UpdateMode updateMode;
    public final BannerSwitcher bannerSwitcher;
    public final InstlSwitcher instlSwitcher;
    public final Channel channel;
    public final AdMobSize adMobSize;
    public final AdO2omobiSize adO2omobiSize;
    public final AdInMobiSize adInMobiSize;
    public final AdYoumiSize adYoumiSize;
    public final AdGdtSize adGdtSize;
    public final AdSmartAdSize adSmartAdSize;
    public final AdSize adSize;
    public final InstlControlMode instlControlMode;
    public final InstlDisplayType instlDisplayType;
    public final AdSpreadSettleType adSpreadSettleType;
    public final Html5Switcher html5Switcher;
    public final NewHtml5 newhtml5;

    /**
     * Private, so instances only come from Builder.build, which puts the defaults in place first.
     */
    private InitConfiguration(final Builder builder) {
        super();
        this.context = builder.context;
        this.cls = builder.cls;
        this.runMode = builder.runMode;
        // The Builder has no setter for serviceMode, so it is normally null and the mode chosen
        // by setServiceMode is kept.
        if (builder.serviceMode != null) {
            InitConfiguration.serviceMode = builder.serviceMode;
        }
        this.updateMode = builder.updateMode;
        this.bannerSwitcher = builder.bannerSwitcher;
        this.instlSwitcher = builder.instlSwitcher;
        this.instlControlMode = builder.instlControlMode;
        this.instlDisplayType = builder.instlDisplayType;
        this.adSpreadSettleType = builder.adSpreadSettleType;
        this.channel = builder.channel;
        this.adMobSize = builder.adMobSize;
        this.adO2omobiSize = builder.adO2omobiSize;
        this.adInMobiSize = builder.adInMobiSize;
        this.adYoumiSize = builder.adYoumiSize;
        this.adGdtSize = builder.adGdtSize;
        this.adSmartAdSize = builder.adSmartAdSize;
        this.adSize = builder.adSize;
        this.html5Switcher = builder.html5Switcher;
        this.newhtml5 = builder.newHtml5;
    }

    /**
     * Builds with no options set, so every field takes its initEmptyParmars default, for example
     * RunMode.NORMAL, Channel.ADVIEW and AdSize.BANNER_SMART. The context must be non-null because
     * the Builder calls getApplicationContext on it.
     */
    public static InitConfiguration createDefault(final Context context) {
        return new Builder(context).build();
    }

    /**
     * 自定义instl广告背景颜色
     *
     * @param color 颜色字符串
     */
    public void setCustomBackgroundColor(final String color) {
        // A null colour is ignored. The preferences file name is read by reflection from the
        // public static SP_INSTLINFO field of sub.utils.ConstantValues. The colour is stored as
        // given under instal_custom_bg with apply, which writes to disk asynchronously. If that
        // class or field cannot be found, the error is only logged and nothing is stored.
        if (color == null) {
            return;
        }
        try {
            final Class<?> cls = Class
                    .forName("com.belderen.huigame.htgame.sub.utils.ConstantValues");
            final Field field = cls.getField("SP_INSTLINFO");
            final SharedPreferences.Editor edit = context.getSharedPreferences((String) field.get(cls),
                    Context.MODE_PRIVATE).edit();
            edit.putString("instal_custom_bg", color);
            edit.apply();
        } catch (final Exception e) {
            Tools.logError("setCustomBackgroundColor报错：", e);
        }
    }

    /**
     * 自定义instl广告背景颜色
     *
     * @param color int类型的颜色值
     */
    public void setCustomBackgroundColor(final int color) {
        try {
            final Class<?> cls = Class
                    .forName("com.belderen.huigame.htgame.sub.utils.ConstantValues");
            final Field field = cls.getField("SP_INSTLINFO");
            final SharedPreferences.Editor edit = context.getSharedPreferences((String) field.get(cls),
                    Context.MODE_PRIVATE).edit();
            // The int is stored as its decimal text, so 0xFFFF0000 is saved as "-65536". It uses
            // the same key as the String overload, so a later call of either overload replaces it.
            edit.putString("instal_custom_bg", color + "");
            edit.apply();
        } catch (final Exception e) {
            Tools.logError("setCustomBackgroundColor报错：", e);
        }
    }

    /**
     * 返回当前服务模式
     */
    public static ServiceMode getServiceMode() {
        // Null until setServiceMode gets past loading and instantiating AdViewUtils, since the
        // Builder never supplies a mode.
        return InitConfiguration.serviceMode;
    }

    /**
     * 设置服务模式，并切换广告请求与上报地址
     */
    public static void setServiceMode(ServiceMode serviceMode) {
        try {
            // A null argument is treated as NORMAL.
            if (null == serviceMode) {
                serviceMode = ServiceMode.NORMAL;
            }

            // If this class cannot be loaded or instantiated, the exception is thrown before the
            // static mode is assigned, so the mode and all hosts stay unchanged.
            final Class<?> adViewUtilCls = Class
                    .forName("com.belderen.huigame.htgame.sub.utils.AdViewUtils");
            final Object adViewUtilClsObj = adViewUtilCls.newInstance();

            // Assigned before the address setters run, so a later reflective failure leaves the
            // new mode recorded with only some addresses or hosts switched.
            InitConfiguration.serviceMode = serviceMode;

            // NORMAL passes three fixed addresses to the fill, bid and rtb setters and points the
            // report and config hosts at fixed host names.
            if (ServiceMode.NORMAL.equals(serviceMode)) {
                Method method = adViewUtilCls.getDeclaredMethod("setAdfillAddr", new Class[]{String.class});
                method.invoke(adViewUtilClsObj, "https://adfill.adview.cn/agent/getAd");
                method = adViewUtilCls.getDeclaredMethod("setAdbidAddr", String.class);
                method.invoke(adViewUtilClsObj, "https://bid.adview.cn/agent/getAd");
                method = adViewUtilCls.getDeclaredMethod("setAdrtbAddr", String.class);
                method.invoke(adViewUtilClsObj, "https://rtb.adview.cn/agent/getAd");

                Tools.SERVER_HOST = "report.adview.cn";
                Tools.CONFIG_HOST = "config.adview.cn";
            } else {
                // Any other mode reads the test address from AdViewUtils' public static
                // adfillAddr_test field and uses Tools.TESTSERVER_HOST for both the report and
                // config hosts.
                Method method = adViewUtilCls.getDeclaredMethod("setAdfillAddr", String.class);
                Field field = adViewUtilCls.getField("adfillAddr_test");
                method.invoke(adViewUtilClsObj, field.get(adViewUtilCls));
                method = adViewUtilCls.getDeclaredMethod("setAdbidAddr", String.class);
                field = adViewUtilCls.getField("adfillAddr_test");
                method.invoke(adViewUtilClsObj, field.get(adViewUtilCls));
                method = adViewUtilCls.getDeclaredMethod("setAdrtbAddr", String.class);
                field = adViewUtilCls.getField("adfillAddr_test");
                method.invoke(adViewUtilClsObj, field.get(adViewUtilCls));

                Tools.SERVER_HOST = Tools.TESTSERVER_HOST;
                Tools.CONFIG_HOST = Tools.TESTSERVER_HOST;
            }

            // Runs after either branch, so the report header and config URLs are rebuilt from the
            // SERVER_HOST just chosen.
            Tools.setReportHeader(Tools.SERVER_HOST);
            Tools.initConfigUrls(Tools.SERVER_HOST);
        } catch (final Exception e) {
            Tools.logError("setServiceMode报错：", e);
        }
    }

    /**
     * Each setter stores its value and returns the builder for chaining; a field left null means
     * the default that build fills in.
     */
    public static class Builder {

        private Context context;
        private Class<? extends Activity> cls = null;
        private RunMode runMode = null;
        private ServiceMode serviceMode = null;
        private UpdateMode updateMode = null;
        private BannerSwitcher bannerSwitcher = null;
        private InstlSwitcher instlSwitcher = null;
        private InstlControlMode instlControlMode = null;
        private InstlDisplayType instlDisplayType = null;
        private AdSpreadSettleType adSpreadSettleType = null;
        private Channel channel = null;
        private AdMobSize adMobSize = null;
        private AdO2omobiSize adO2omobiSize = null;
        private AdInMobiSize adInMobiSize = null;
        private AdYoumiSize adYoumiSize = null;
        private AdGdtSize adGdtSize = null;
        private AdSmartAdSize adSmartAdSize = null;
        private AdSize adSize = null;
        private Html5Switcher html5Switcher = null;
        private NewHtml5 newHtml5 = null;

        public Builder(final Context context) {
            // Keeps the application context rather than the one passed in, so an Activity given
            // here is not held by the configuration.
            this.context = context.getApplicationContext();
        }

        public Builder setRunMode(final RunMode runMode) {
            this.runMode = runMode;
            return this;
        }

        public Builder setUpdateMode(final UpdateMode updateMode) {
            this.updateMode = updateMode;
            return this;
        }

        public Builder setBannerCloseble(final BannerSwitcher bannerSwitcher) {
            this.bannerSwitcher = bannerSwitcher;
            return this;
        }

        public Builder setInstlCloseble(final InstlSwitcher instlSwitcher) {
            this.instlSwitcher = instlSwitcher;
            return this;
        }

        public Builder setChannel(final Channel channel) {
            this.channel = channel;
            return this;
        }

        public Builder setInstlControlMode(final InstlControlMode instlControlMode) {
            this.instlControlMode = instlControlMode;
            return this;
        }

        public Builder setInstlDisplayType(final InstlDisplayType instlDisplayType) {
            this.instlDisplayType = instlDisplayType;
            return this;
        }

        public Builder setAdSpreadSettleType(final AdSpreadSettleType adSpreadSettleType) {
            this.adSpreadSettleType = adSpreadSettleType;
            return this;
        }

        public Builder setAdMobSize(final AdMobSize adMobSize) {
            this.adMobSize = adMobSize;
            return this;
        }

        public Builder setAdO2omobiSize(final AdO2omobiSize adO2omobiSize) {
            this.adO2omobiSize = adO2omobiSize;
            return this;
        }

        public Builder setAdInMobiSize(final AdInMobiSize adInMobiSize) {
            this.adInMobiSize = adInMobiSize;
            return this;
        }

        public Builder setAdYoumiSize(final AdYoumiSize adYoumiSize) {
            this.adYoumiSize = adYoumiSize;
            return this;
        }

        /**
         * 有米广告控制参数
         */
        public Builder setYoumiIntent(final Class<? extends Activity> cls) {
            this.cls = cls;
            return this;
        }

        public Builder setAdGdtSize(final AdGdtSize adGdtSize) {
            this.adGdtSize = adGdtSize;
            return this;
        }

        public Builder setAdSmartAdSize(final AdSmartAdSize adSmartAdSize) {
            this.adSmartAdSize = adSmartAdSize;
            return this;
        }

        public Builder setAdSize(final AdSize adSize) {
            this.adSize = adSize;
            return this;
        }

        /**
         * 设置是否支持Html5类型广告
         */
        public Builder setSupportHtml(final Html5Switcher html5Switcher) {
            // Unlike the plain setters, this one acts at once. It calls the static
            // setIsSupportHtml(int) on sub.KyAdBaseView with 0 for NONSUPPORT and 1 for anything
            // else, null included. The value is stored even if reflection fails. When this setter
            // is never called, build defaults the field to NONSUPPORT without making the
            // reflective call.
            try {
                final Class<?> tyCls = Class
                        .forName("com.belderen.huigame.htgame.sub.KyAdBaseView");

                final Method method = tyCls.getDeclaredMethod("setIsSupportHtml",
                        new Class[]{int.class});

                if (html5Switcher == Html5Switcher.NONSUPPORT) {
                    method.invoke(null, 0);
                } else {
                    method.invoke(null, 1);
                }
            } catch (final Exception e) {
                e.printStackTrace();
                Tools.logError("setSupportHtml报错:", e);
            }
            this.html5Switcher = html5Switcher;
            return this;
        }

        /**
         * 是否支持新版本Html5广告
         */
        public Builder setNewHtml(final NewHtml5 newHtml5) {
            // Follows the same pattern as setSupportHtml: it calls setIsH5Changed with 1 only for
            // NEWH5 and 0 otherwise, null included, and stores the field whether or not the call
            // succeeded.
            try {
                final Class<?> tyCls = Class
                        .forName("com.belderen.huigame.htgame.sub.KyAdBaseView");
                final Method method = tyCls.getDeclaredMethod("setIsH5Changed",
                        new Class[]{int.class});

                if (newHtml5 == NewHtml5.NEWH5) {// 新版H5
                    method.invoke(null, 1);
                } else {
                    method.invoke(null, 0);
                }
            } catch (final Exception e) {
                e.printStackTrace();
                Tools.logError("setNewHtml报错:", e);
            }
            this.newHtml5 = newHtml5;
            return this;
        }

        /**
         * 创建InitConfiguration对象
         */
        public InitConfiguration build() {
            // Defaults are written into the builder itself, so reusing it for a second build keeps
            // them.
            initEmptyParmars();
            return new InitConfiguration(this);
        }

        /**
         * 为未设置的参数填充默认值
         */
        private void initEmptyParmars() {
            // Fills only null fields, so values chosen through setters are kept; cls and context
            // are left as they are.
            if (runMode == null) {
                runMode = RunMode.NORMAL;
            }
            // Because serviceMode stays null in the Builder, this fills updateMode whenever it is
            // unset.
            if (serviceMode == null && updateMode == null) {
                updateMode = UpdateMode.DEFAULT;
            }
            if (bannerSwitcher == null) {
                // Both close switches default to CANCLOSED rather than their DEFAULT constant.
                bannerSwitcher = BannerSwitcher.CANCLOSED;
            }
            if (instlSwitcher == null) {
                instlSwitcher = InstlSwitcher.CANCLOSED;
            }
            if (instlControlMode == null) {
                instlControlMode = InstlControlMode.UNSPECIFIED;
            }
            if (instlDisplayType == null) {
                instlDisplayType = InstlDisplayType.DIALOG_MODE;
            }
            if (adSpreadSettleType == null) {
                adSpreadSettleType = AdSpreadSettleType.SPREAD_CPM;
            }
            if (channel == null) {
                channel = Channel.ADVIEW;
            }

            // Size defaults differ per network: the smart or fit-screen value where an enum has
            // one, otherwise a fixed unit such as INMOBI_AD_UNIT_320x50 or
            // TABLET_AD_MEASURE_468X60.
            if (adMobSize == null) {
                adMobSize = AdMobSize.SMART_BANNER;
            }
            if (adO2omobiSize == null) {
                adO2omobiSize = AdO2omobiSize.AD_SMART_BANNER;
            }
            if (adInMobiSize == null) {
                adInMobiSize = AdInMobiSize.INMOBI_AD_UNIT_320x50;
            }
            if (adYoumiSize == null) {
                adYoumiSize = AdYoumiSize.FIT_SCREEN;
            }
            if (adGdtSize == null) {
                adGdtSize = AdGdtSize.SMART_BANNER;
            }
            if (adSmartAdSize == null) {
                adSmartAdSize = AdSmartAdSize.TABLET_AD_MEASURE_468X60;
            }
            if (adSize == null) {
                adSize = AdSize.BANNER_SMART;
            }
            if (html5Switcher == null) {
                html5Switcher = Html5Switcher.NONSUPPORT;
            }
            if (newHtml5 == null) {
                newHtml5 = NewHtml5.OLDH5;
            }
        }
    }

}
