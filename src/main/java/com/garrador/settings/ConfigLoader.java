/*
 * Reads the bundled asset garrador_config.xml and copies a few of its tag values into the static
 * settings of LiveConfig. getConfigData opens the asset and stores the caller's listener, then
 * hands the stream to parseConfig and closes the stream afterwards. parseConfig walks the XML
 * events and sets the value for each known tag, then calls the stored listener once the whole
 * document has been read. Callers reach the loader through the shared instance from getInstance.
 */
package com.garrador.settings;

import android.content.Context;

import com.garrador.storage.DebugLog;
import com.garrador.storage.StringUtils;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 获得配置文件数据
 */

public class ConfigLoader {

    /**
     * The single shared loader, created lazily on the first getInstance call without any locking.
     */
    private static ConfigLoader instance;
    private String logTag = ConfigLoader.class.getSimpleName();
    /**
     * Replaced on every getConfigData call and read by parseConfig when parsing ends, so an
     * overlapping call would redirect the callback.
     */
    private ResultListener listener;

    public static ConfigLoader getInstance() {
        if (instance == null) {
            instance = new ConfigLoader();
        }
        return instance;
    }

    /**
     * 获取配置文件数据
     */
    public void getConfigData(Context context, ResultListener listener) {
        // Stored before the asset is opened so that parseConfig, which takes only the stream, can
        // notify this caller.
        this.listener = listener;
        InputStream xmlConfigSource = null;
        try {
            String assetName = "garrador_config.xml";
            // If the asset cannot be opened, the IOException is only printed and the stream stays
            // null, so nothing is parsed and the listener is never called.
            xmlConfigSource = context.getAssets().open(assetName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (xmlConfigSource != null) {
            parseConfig(xmlConfigSource);
            try {
                // Reached whether or not parsing succeeded, because parseConfig catches its own
                // exceptions; a failure to close is only printed.
                xmlConfigSource.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 解析配置文件
     */
    private void parseConfig(InputStream inputStream) {
        // A fresh instance, but every field it writes is static, so the values outlive this method
        // and are seen through the static getters.
        LiveConfig liveConfig = new LiveConfig();
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(inputStream, "UTF-8");
            int eventType = parser.getEventType();
            while (XmlPullParser.END_DOCUMENT != eventType) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String nodeName = parser.getName();
                        // The root config tag carries no value, and tags not matched below are
                        // silently skipped.
                        if (!StringUtils.isStrEqual(nodeName, "config")) {
                            if (StringUtils.isStrEqual(nodeName, "isRandomable")) {
                                // nextText returns the element's text and leaves the parser on its
                                // END_TAG; parseBoolean gives true only for "true" in any case, so
                                // "yes" or an empty tag gives false.
                                liveConfig.setRandomable(Boolean.parseBoolean(parser.nextText()));
                                DebugLog.info(logTag, " -- 101 -- isRandomable = "+LiveConfig.isRandomable());
                            }
                            if (StringUtils.isStrEqual(nodeName, "actions")) {
                                liveConfig.setActions(parser.nextText());
                                DebugLog.info(logTag, " -- 105 -- actions = "+LiveConfig.getActions());
                            }
                            if (StringUtils.isStrEqual(nodeName, "selectActionsNum")) {
                                LiveConfig.setSelectActionsNum(parser.nextText());
                                DebugLog.info(logTag, " -- 258 -- selectActionsMode = "+LiveConfig.getSelectActionsNum());
                            }
                            if (StringUtils.isStrEqual(nodeName, "singleActionDectTime")){
                                // A non-numeric value such as "8s" makes parseInt throw; the catch
                                // below then ends parsing, keeps the values already set and skips
                                // the listener.
                                LiveConfig.setSingleActionDectTime(Integer.parseInt(parser.nextText()));
                            }
                            if (StringUtils.isStrEqual(nodeName, "isWaterable")) {
                                liveConfig.setWaterable(Boolean.parseBoolean(parser.nextText()));
                                DebugLog.info(logTag, " -- 157 -- isWaterable = "+LiveConfig.isWaterable());
                            }
                            if (StringUtils.isStrEqual(nodeName, "openSound")) {
                                LiveConfig.setOpenSound(Boolean.parseBoolean(parser.nextText()));
                                DebugLog.info(logTag, " -- 158 -- openSound = "+LiveConfig.isOpenSound());
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }

                eventType = parser.next();
            }
            // Runs only after the whole document parsed without an exception, on the caller's
            // thread.
            if (listener != null) {
                listener.onResult();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface ResultListener {
        void onResult();
    }
}
