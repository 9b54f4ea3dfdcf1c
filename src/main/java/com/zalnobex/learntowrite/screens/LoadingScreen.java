/*
 * Holds a full-stage overlay image while the Assets queue is loaded a step per frame, then
 * switches the game to the screen given to setNextScreen; that screen must be set before the queue
 * runs out.
 */
package com.zalnobex.learntowrite.screens;

import com.zalnobex.learntowrite.LearnToWriteGame;
import com.zalnobex.learntowrite.models.Assets;
import com.zalnobex.learntowrite.models.ScreenType;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Drawn over the screen being left until every queued asset is loaded, then shows the next
 * screen.
 */
public class LoadingScreen extends AbstractTransparentScreen
{
    private BaseScreen mNextScreen;

    public LoadingScreen(LearnToWriteGame game)
    {
        super(game, ScreenType.SCREEN_LOADING);
    }

    public void setNextScreen(BaseScreen nextScreen)
    {
        mNextScreen = nextScreen;
    }

    @Override
    protected Actor onCreateLayout()
    {
        Image overlay = new Image(mGame.skin.getDrawable("overlay"));
        overlay.setFillParent(true);
        return overlay;
    }

    @Override
    void onRender(float delta)
    {
        // onRender runs after the stage has drawn, so the frame in which update reports the queue
        // done still shows the overlay before the switch.
        if (Assets.get().update())
            mGame.setScreen(mNextScreen);
    }

    @Override
    protected void onShow()
    {
    }

    @Override
    protected void onHide()
    {
    }

    @Override
    boolean onKeyDownClick(int keycode)
    {
        // Keys are declined so they go on to any later processor.
        return false;
    }

    @Override
    boolean onKeyUpClick(int keycode)
    {
        return false;
    }

    @Override
    public void pause()
    {
    }

    @Override
    public void resume()
    {
    }
}
