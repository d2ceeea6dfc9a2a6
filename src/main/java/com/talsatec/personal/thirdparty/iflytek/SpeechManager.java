package com.talsatec.personal.thirdparty.iflytek;

import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import com.talsatec.personal.Application;

/**
 * 推送消息的语音播报，用系统的 TextToSpeech 朗读
 */
public class SpeechManager {

    private static SpeechManager instance;

    private TextToSpeech textToSpeech;
    private boolean ready;

    private SpeechManager() {
    }

    public static SpeechManager getSpeechUtils() {
        if (instance == null) {
            synchronized (SpeechManager.class) {
                if (instance == null) {
                    instance = new SpeechManager();
                }
            }
        }
        return instance;
    }

    /**
     * 朗读 text；第一次调用时先初始化语音引擎，初始化完成后再读
     */
    public void initSpeaking(final String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (textToSpeech == null) {
            textToSpeech = new TextToSpeech(Application.instance, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    ready = status == TextToSpeech.SUCCESS;
                    if (ready) {
                        speak(text);
                    }
                }
            });
        } else if (ready) {
            speak(text);
        }
    }

    private void speak(String text) {
        textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null);
    }
}
