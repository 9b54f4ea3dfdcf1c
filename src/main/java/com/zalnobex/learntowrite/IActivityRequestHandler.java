package com.zalnobex.learntowrite;

import java.util.Map;

/**
 * The platform side that the game is handed: ads, the app store, billing, analytics and the
 * gesture overlay that recognises the child's strokes.
 */
public interface IActivityRequestHandler
{
    boolean isPaidVersion();

    void showAds(boolean show);

    void showFullScreenAd(String placement);

    /**
     * Takes the app's display name, as the promo dialog shows it; openInStore takes a package
     * name.
     */
    void showStore(String appName);

    void openInStore(String packageName);

    void rate();

    /**
     * Logs an analytics event; params may be null.
     */
    void flurry(String event, Map<String, String> params);

    /**
     * Called with the letter's name each time the trace screen loads one.
     */
    void LetterLoaded(String letter);

    void LetterCompleted(String letter);

    /**
     * Takes Letter.GESTURE_STROKE_TYPE_SINGLE or MULTIPLE; the recognised stroke names, best
     * first, go to LettersTraceScreen.gesturePeformed.
     */
    void setGesture(int strokeType, int fadeOffset);

    void gesturesOn();

    void gesturesOff();
}
