package com.zalnobex.learntowrite.desktop;

import com.zalnobex.learntowrite.IActivityRequestHandler;
import com.zalnobex.learntowrite.LearnToWriteGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the phone app around the game, which hands it an IActivityRequestHandler. Ads, the
 * app store and analytics only log what they would do; billing always answers unpaid.
 * While gestures are on it lies over the screen's input as the phone's gesture overlay did: it
 * collects each stroke without taking the touches from the game, and hands the names that
 * GestureLibrary recognises, best first, to LettersTraceScreen.gesturePeformed.
 */
public class DesktopRequestHandler extends InputAdapter implements IActivityRequestHandler
{
    private static final String TAG = "platform";

    private final GestureLibrary mLibrary = new GestureLibrary();
    private final List<Vector2> mStroke = new ArrayList<>();
    private InputMultiplexer mOverlaid;

    @Override
    public boolean isPaidVersion()
    {
        return false;
    }

    @Override
    public void showAds(boolean show)
    {
        Gdx.app.log(TAG, "ads: banner " + (show ? "shown" : "hidden"));
    }

    @Override
    public void showFullScreenAd(String placement)
    {
        Gdx.app.log(TAG, "ads: full screen ad for " + placement);
    }

    @Override
    public void showStore(String appName)
    {
        Gdx.app.log(TAG, "store: search for " + appName);
    }

    @Override
    public void openInStore(String packageName)
    {
        Gdx.app.log(TAG, "store: open " + packageName);
    }

    @Override
    public void rate()
    {
        Gdx.app.log(TAG, "store: rate this app");
    }

    @Override
    public void flurry(String event, Map<String, String> params)
    {
        Gdx.app.log(TAG, "analytics: " + event + (params == null ? "" : " " + params));
    }

    @Override
    public void LetterLoaded(String letter)
    {
        Gdx.app.log(TAG, "analytics: letter loaded " + letter);
    }

    @Override
    public void LetterCompleted(String letter)
    {
        Gdx.app.log(TAG, "analytics: letter completed " + letter);
    }

    /**
     * Every letter uses single strokes, which are recognised one at a time.
     */
    @Override
    public void setGesture(int strokeType, int fadeOffset)
    {
    }

    @Override
    public void gesturesOn()
    {
        if (Gdx.input.getInputProcessor() instanceof InputMultiplexer)
        {
            mOverlaid = (InputMultiplexer) Gdx.input.getInputProcessor();
            mOverlaid.addProcessor(0, this);
        }
    }

    @Override
    public void gesturesOff()
    {
        if (mOverlaid != null)
        {
            mOverlaid.removeProcessor(this);
            mOverlaid = null;
        }
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button)
    {
        mStroke.clear();
        mStroke.add(new Vector2(screenX, screenY));
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer)
    {
        mStroke.add(new Vector2(screenX, screenY));
        return false;
    }

    /**
     * The names go to the trace screen on the next frame, after the screen has seen this touch.
     */
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button)
    {
        mStroke.add(new Vector2(screenX, screenY));
        final List<String> names = mLibrary.recognize(mStroke);
        if (names != null)
        {
            Gdx.app.postRunnable(() ->
                    ((LearnToWriteGame) Gdx.app.getApplicationListener()).letterScreen.gesturePeformed(names));
        }
        return false;
    }
}
