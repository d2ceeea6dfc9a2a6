/*
 * Process-wide store for detection, image-saving and watermark settings and for the last detection
 * result, kept entirely in static fields with built-in defaults. Some getters and setters are
 * static and others are instance methods, but every one of them reads or writes the same static
 * field, so a value set through any instance or through the class is seen by all code.
 * ConfigLoader overwrites the random flag, action list, action count, per-action time, watermark
 * flag and sound flag from the XML asset; every other value keeps its default unless code calls
 * its setter. The accessors do no validation and no synchronization.
 */
package com.garrador.settings;

/**
 * 存放程序相关配置
 */

public class LiveConfig {

    // 是否为调试模式
    private static boolean debug = false;
    // 是否使用默认的Activity进行人脸检测
    private static boolean needGuide = true;
    // 是否需要光照强度等检测
    private static boolean needCheck = false;

    // 人脸数量的阈值
    private static int thresholdFacesNum = 5;
    // 平均亮度的最大阈值
    private static float thresholdBrightMeanMax = 200;
    // 平均亮度的最小阈值
    private static float thresholdBrightMeanMin = 30;
    // 欠曝程度
    private static float thresholdUnderExposure = 0.3f;
    // 过曝程度
    private static float thresholdOverExposure = 0.4f;

    //是否允许在代码中修改检测时长
    private static boolean liveTimeSettable = true;
    // 超过n帧没有检测到人脸是否返回超时
    private static boolean noFaceInterrupted = true;
    // 超过n帧检测到多张人脸是否返回失败
    private static boolean multiFaceInterrupted = true;
    // 是否随机化动作
    private static boolean randomable = true;
    // 动作列表
    private static String actions = "012";
    // 选择动作个数
    private static String selectActionsNum = "-1";
    // 单个动作的动作时长
    private static int singleActionDectTime = 8;
    //设置该变量值可动态修改活体检测时长，默认为20s
    private static int liveTimeCount = 20;

    // 类型列表
    private static String types = "124";
    // 当前处理的最大数量
    private static int curProcessMaxNum = 100;
    // 图片缩放比例
    private static int frameScale = 100;
    // 张嘴、眨眼动作的幅度
    private static int activeMovementScale = 100;
    // 摇头动作的幅度
    private static int unActiveMovementScale = 120;
    // 超时帧数
    private static int processMaxFrames = 60;
    // 脸宽像素
    private static int maxEyeDis = 80;
    // 未检测到人脸的帧数上限
    private static int noFaceNum = 10;
    // 检测到多张人脸的帧数上限
    private static int multiFaceNum = 3;
    //超过n秒未完成一个动作
    private static int longestTimeForLook = 20;

    // 是否设置水印图片
    private static boolean waterable = false;
    // 水印标题
    private static String waterTitle = "内部专用";
    // 水印位置
    private static String waterPositions = "4";
    // 是否增加多角度提示
    private static boolean addRectable = true;
    // 是否设置YuvSize
    private static boolean sizeSetable = true;
    // 是否保存小图
    private static boolean thumbSavable = false;
    // 是否保存裁剪图
    private static boolean cuttable = false;
    //是否保存图片到本地，true:保存至sd卡对应位置，false：保存为内部文件
    private static boolean saveSdcard = true;

    //api参数
    // 最多几帧图
    private static int maxImgNum = 5;
    // 间隔多少个选一个
    private static int intervalImgNum = 2;
    // 选出多少张最优图
    private static int selectImgNum = 1;
    // 最多保存多少张图
    private static int savePicMax = 5;
    // 临界角度、眼距和主观光照
    // 最大眼距
    private static int maxEyeDistance = 20;
    // 最小眼距
    private static int minEyeDistance = 20;
    // 最大亮度
    private static int maxLight = 20;
    // 最小亮度
    private static int minLight = 20;
    // 最大欧拉角
    private static int maxEulerAngle = 20;
    // 最小欧拉角
    private static int minEulerAngle = 20;
    // 最大闭嘴值
    private static int maxMouthClose = 20;
    // 最小闭嘴值
    private static int minMouthClose = 20;
    // 最大模糊度
    private static int maxFuzzyDegree = 20;
    // 最小模糊度
    private static int minFuzzyDegree = 20;
    //是否将图片保存到本地，true:保存至sd卡对应位置，false：保存为内部文件
    private static boolean  pgpSaveSdcard = true;

    //活体检测结果参数
    // 是否是活体
    private static boolean checkSuccess;
    // 真实姓名
    private static String name;
    // 身份证号
    private static String idNum;
    // 加水印的图片
    private static byte[] imageArrForWater;
    // 裁剪图片
    private static byte[] imageArrForCut;
    // 接口返回的缩略图
    private static byte[] imageArrForThumb;
    // 错误原因
    private static String reasonForFail;
    //是否区分错误原因
    private static boolean distinguishReason = false;
    // 版本
    private static String version;
    // SDK版本
    private static String versionForSdk;
    // 发布日期
    private static String dateForRelease;

    /**
     * Defaults to true; ConfigLoader replaces it from the openSound tag, where any text other than
     * "true" turns it off.
     */
    private static boolean openSound = true;

    public static boolean isDebug() {
        return debug;
    }

    /**
     * Although this is an instance method, this.debug names the static field, so the new value
     * affects every caller of the static isDebug.
     */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public static boolean isNeedGuide() {
        return needGuide;
    }

    public void setNeedGuide(boolean needGuide) {
        this.needGuide = needGuide;
    }

    public static boolean isNeedCheck() {
        return needCheck;
    }

    public void setNeedCheck(boolean needCheck) {
        this.needCheck = needCheck;
    }

    public static boolean isLiveTimeSettable() {
        return liveTimeSettable;
    }

    public void setLiveTimeSettable(boolean liveTimeSettable) {
        this.liveTimeSettable = liveTimeSettable;
    }

    public static boolean isNoFaceInterrupted() {
        return noFaceInterrupted;
    }

    public void setNoFaceInterrupted(boolean noFaceInterrupted) {
        this.noFaceInterrupted = noFaceInterrupted;
    }

    public static boolean isMultiFaceInterrupted() {
        return multiFaceInterrupted;
    }

    public void setMultiFaceInterrupted(boolean multiFaceInterrupted) {
        this.multiFaceInterrupted = multiFaceInterrupted;
    }

    /**
     * Defaults to true and is overwritten by ConfigLoader from the isRandomable tag.
     */
    public static boolean isRandomable() {
        return randomable;
    }

    public void setRandomable(boolean randomable) {
        this.randomable = randomable;
    }

    /**
     * Held as text, with a default of "012"; ConfigLoader stores the actions tag text exactly as
     * written, so an empty tag yields "" with no check.
     */
    public static String getActions() {
        return actions;
    }

    public void setActions(String actions) {
        this.actions = actions;
    }

    /**
     * Default "124"; ConfigLoader never sets it, so it changes only through setTypes.
     */
    public static String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public static int getCurProcessMaxNum() {
        return curProcessMaxNum;
    }

    public void setCurProcessMaxNum(int curProcessMaxNum) {
        this.curProcessMaxNum = curProcessMaxNum;
    }

    public static int getFrameScale() {
        return frameScale;
    }

    public void setFrameScale(int frameScale) {
        this.frameScale = frameScale;
    }

    public static int getActiveMovementScale() {
        return activeMovementScale;
    }

    public void setActiveMovementScale(int activeMovementScale) {
        this.activeMovementScale = activeMovementScale;
    }

    public static int getUnActiveMovementScale() {
        return unActiveMovementScale;
    }

    public void setUnActiveMovementScale(int unActiveMovementScale) {
        this.unActiveMovementScale = unActiveMovementScale;
    }

    public static int getProcessMaxFrames() {
        return processMaxFrames;
    }

    public void setProcessMaxFrames(int processMaxFrames) {
        this.processMaxFrames = processMaxFrames;
    }

    public static int getMaxEyeDis() {
        return maxEyeDis;
    }

    public void setMaxEyeDis(int maxEyeDis) {
        this.maxEyeDis = maxEyeDis;
    }

    /**
     * Unlike most getters nearby this one needs an instance, yet every instance returns the same
     * static value, which defaults to 20.
     */
    public int getLongestTimeForLook() {
        return longestTimeForLook;
    }

    public void setLongestTimeForLook(int longestTimeForLook) {
        this.longestTimeForLook = longestTimeForLook;
    }

    public static int getNoFaceNum() {
        return noFaceNum;
    }

    public void setNoFaceNum(int noFaceNum) {
        this.noFaceNum = noFaceNum;
    }

    public static int getMultiFaceNum() {
        return multiFaceNum;
    }

    public void setMultiFaceNum(int multiFaceNum) {
        this.multiFaceNum = multiFaceNum;
    }

    /**
     * Defaults to 20; setLiveTimeCount below writes unconditionally, because this class never
     * reads liveTimeSettable.
     */
    public static int getLiveTimeCount() {
        return liveTimeCount;
    }

    public void setLiveTimeCount(int liveTimeCount) {
        this.liveTimeCount = liveTimeCount;
    }

    /**
     * Defaults to false; ConfigLoader sets it from the isWaterable tag.
     */
    public static boolean isWaterable() {
        return waterable;
    }

    public void setWaterable(boolean waterable) {
        this.waterable = waterable;
    }

    public static String getWaterTitle() {
        return waterTitle;
    }

    public void setWaterTitle(String waterTitle) {
        this.waterTitle = waterTitle;
    }

    /**
     * Positions are kept as the string "4" by default.
     */
    public static String getWaterPositions() {
        return waterPositions;
    }

    public void setWaterPositions(String waterPositions) {
        this.waterPositions = waterPositions;
    }

    public static boolean isAddRectable() {
        return addRectable;
    }

    public void setAddRectable(boolean addRectable) {
        this.addRectable = addRectable;
    }

    public boolean isSizeSetable() {
        return sizeSetable;
    }

    public void setSizeSetable(boolean sizeSetable) {
        this.sizeSetable = sizeSetable;
    }

    public boolean isThumbSavable() {
        return thumbSavable;
    }

    public void setThumbSavable(boolean thumbSavable) {
        this.thumbSavable = thumbSavable;
    }

    public static boolean isCuttable() {
        return cuttable;
    }

    public void setCuttable(boolean cuttable) {
        this.cuttable = cuttable;
    }

    public static boolean isSaveSdcard() {
        return saveSdcard;
    }

    /**
     * Static, and written through the class name, with the same effect as the instance setters
     * that use this.
     */
    public static void setSaveSdcard(boolean saveSdcard) {
        LiveConfig.saveSdcard = saveSdcard;
    }

    public static boolean isPgpSaveSdcard() {
        return pgpSaveSdcard;
    }

    public void setPgpSaveSdcard(boolean pgpSaveSdcard) {
        this.pgpSaveSdcard = pgpSaveSdcard;
    }

    public static int getMaxImgNum() {
        return maxImgNum;
    }

    /**
     * Static as well, so the image limit can be changed without creating an instance.
     */
    public static void setMaxImgNum(int maxImgNum) {
        LiveConfig.maxImgNum = maxImgNum;
    }

    public static int getIntervalImgNum() {
        return intervalImgNum;
    }

    public void setIntervalImgNum(int intervalImgNum) {
        this.intervalImgNum = intervalImgNum;
    }

    /**
     * Needs an instance even though it reads shared static state; the default is 1.
     */
    public int getSelectImgNum() {
        return selectImgNum;
    }

    public void setSelectImgNum(int selectImgNum) {
        this.selectImgNum = selectImgNum;
    }

    public static int getSavePicMax() {
        return savePicMax;
    }

    public void setSavePicMax(int savePicMax) {
        this.savePicMax = savePicMax;
    }

    /**
     * All eight eye-distance, light, Euler-angle and mouth-close bounds default to 20, so each
     * minimum equals its maximum, and the setters accept a minimum above its maximum.
     */
    public int getMaxEyeDistance() {
        return maxEyeDistance;
    }

    public void setMaxEyeDistance(int maxEyeDistance) {
        this.maxEyeDistance = maxEyeDistance;
    }

    public int getMinEyeDistance() {
        return minEyeDistance;
    }

    public void setMinEyeDistance(int minEyeDistance) {
        this.minEyeDistance = minEyeDistance;
    }

    public int getMaxLight() {
        return maxLight;
    }

    public void setMaxLight(int maxLight) {
        this.maxLight = maxLight;
    }

    public int getMinLight() {
        return minLight;
    }

    public void setMinLight(int minLight) {
        this.minLight = minLight;
    }

    public int getMaxEulerAngle() {
        return maxEulerAngle;
    }

    public void setMaxEulerAngle(int maxEulerAngle) {
        this.maxEulerAngle = maxEulerAngle;
    }

    public int getMinEulerAngle() {
        return minEulerAngle;
    }

    public void setMinEulerAngle(int minEulerAngle) {
        this.minEulerAngle = minEulerAngle;
    }

    public int getMaxMouthClose() {
        return maxMouthClose;
    }

    public void setMaxMouthClose(int maxMouthClose) {
        this.maxMouthClose = maxMouthClose;
    }

    public int getMinMouthClose() {
        return minMouthClose;
    }

    public void setMinMouthClose(int minMouthClose) {
        this.minMouthClose = minMouthClose;
    }

    public int getMaxFuzzyDegree() {
        return maxFuzzyDegree;
    }

    public void setMaxFuzzyDegree(int maxFuzzyDegree) {
        this.maxFuzzyDegree = maxFuzzyDegree;
    }

    /**
     * The fuzzy-degree pair follows the same rule: both are 20 by default and neither setter
     * compares it with the other.
     */
    public int getMinFuzzyDegree() {
        return minFuzzyDegree;
    }

    public void setMinFuzzyDegree(int minFuzzyDegree) {
        this.minFuzzyDegree = minFuzzyDegree;
    }

    /**
     * An unassigned static boolean, so this is false until setCheckSuccess runs; the result fields
     * stay from one detection to the next until they are overwritten.
     */
    public boolean isCheckSuccess() {
        return checkSuccess;
    }

    /**
     * Writes through the class name, so the result is shared exactly like the settings.
     */
    public void setCheckSuccess(boolean res) {
        LiveConfig.checkSuccess = res;
    }

    /**
     * Null until setIdNum is called; getName, getReasonForFail and the version getters likewise
     * return null by default.
     */
    public String getIdNum() {
        return idNum;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the stored array itself rather than a copy, so changes by one caller are seen by
     * every later caller.
     */
    public byte[] getImageArrForWater() {
        return imageArrForWater;
    }

    /**
     * Keeps the caller's array reference, so later changes the caller makes to that array show up
     * here; the cut and thumbnail arrays behave the same.
     */
    public void setImageArrForWater(byte[] imageArrForWater) {
        this.imageArrForWater = imageArrForWater;
    }

    public byte[] getImageArrForCut() {
        return imageArrForCut;
    }

    public void setImageArrForCut(byte[] imageArrForCut) {
        this.imageArrForCut = imageArrForCut;
    }

    public byte[] getImageArrForThumb() {
        return imageArrForThumb;
    }

    public void setImageArrForThumb(byte[] imageArrForThumb) {
        this.imageArrForThumb = imageArrForThumb;
    }

    public String getReasonForFail() {
        return reasonForFail;
    }

    public void setReasonForFail(String reasonForFail) {
        this.reasonForFail = reasonForFail;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersionForSdk() {
        return versionForSdk;
    }

    public void setVersionForSdk(String versionForSdk) {
        this.versionForSdk = versionForSdk;
    }

    public String getDateForRelease() {
        return dateForRelease;
    }

    public void setDateForRelease(String dateForRelease) {
        this.dateForRelease = dateForRelease;
    }

    /**
     * Brightness bounds default to 200 and 30; nothing stops the maximum being set below the
     * minimum.
     */
    public static float getThresholdBrightMeanMax() {
        return thresholdBrightMeanMax;
    }

    public static void setThresholdBrightMeanMax(float thresholdBrightMeanMax) {
        LiveConfig.thresholdBrightMeanMax = thresholdBrightMeanMax;
    }

    public static float getThresholdBrightMeanMin() {
        return thresholdBrightMeanMin;
    }

    public static void setThresholdBrightMeanMin(float thresholdBrightMeanMin) {
        LiveConfig.thresholdBrightMeanMin = thresholdBrightMeanMin;
    }

    /**
     * Defaults to 0.3f, and the over-exposure threshold below defaults to 0.4f.
     */
    public static float getThresholdUnderExposure() {
        return thresholdUnderExposure;
    }

    public static void setThresholdUnderExposure(float thresholdUnderExposure) {
        LiveConfig.thresholdUnderExposure = thresholdUnderExposure;
    }

    public static float getThresholdOverExposure() {
        return thresholdOverExposure;
    }

    public static void setThresholdOverExposure(float thresholdOverExposure) {
        LiveConfig.thresholdOverExposure = thresholdOverExposure;
    }

    /**
     * Defaults to 5 faces.
     */
    public static int getThresholdFacesNum() {
        return thresholdFacesNum;
    }

    public static void setThresholdFacesNum(int thresholdFacesNum) {
        LiveConfig.thresholdFacesNum = thresholdFacesNum;
    }

    /**
     * Returns distinguishReason, and since no method of this class assigns it, the result stays
     * false.
     */
    public static boolean isDistingguishReason() {
        return distinguishReason;
    }

    /**
     * ConfigLoader parses the singleActionDectTime tag as an int, so only numeric text reaches
     * here from the asset; the default is 8.
     */
    public static void setSingleActionDectTime(int singleActionDectTime) {
        LiveConfig.singleActionDectTime = singleActionDectTime;
    }

    public static int getSingleActionDectTime() {
        return singleActionDectTime;
    }

    /**
     * Static, so sound can be checked without an instance.
     */
    public static boolean isOpenSound() {
        return openSound;
    }

    public static void setOpenSound(boolean openSound) {
        LiveConfig.openSound = openSound;
    }

    /**
     * The count is kept as text, with "-1" as the default.
     */
    public static String getSelectActionsNum() {
        return selectActionsNum;
    }

    /**
     * Called by ConfigLoader with the raw selectActionsNum tag text, which is stored without
     * parsing.
     */
    public static void setSelectActionsNum(String selectActionsNum) {
        LiveConfig.selectActionsNum = selectActionsNum;
    }
}
