/*
 * Lays one screen over another. Each frame the window is cleared, the parent's stage is drawn, and
 * then this screen's own stage acts and draws on top. Key presses reach the subclass hooks, while
 * touch, mouse and scroll events are declined so they pass on through the multiplexer.
 */
package com.zalnobex.learntowrite.screens;

import com.zalnobex.learntowrite.LearnToWriteGame;
import com.zalnobex.learntowrite.models.ScreenType;
import com.badlogic.gdx.InputProcessor;

/**
 * A screen drawn over the stage of its parent screen, which it hands its keys to through
 * onKeyDownClick and onKeyUpClick.
 */
public abstract class AbstractTransparentScreen extends UiScreen implements InputProcessor
{
    private BaseScreen mParent;

    public AbstractTransparentScreen(LearnToWriteGame game, ScreenType type)
    {
        super(game, type);
        // Added while the multiplexer is still empty; getStage later inserts the stage at index 0,
        // so the stage sees input before these key handlers.
        getInputMultiplexer().addProcessor(this);
    }

    public BaseScreen getParent()
    {
        return mParent;
    }

    public void setParent(BaseScreen parent)
    {
        mParent = parent;
    }

    abstract boolean onKeyDownClick(int keycode);

    abstract boolean onKeyUpClick(int keycode);

    @Override
    void clearScreen()
    {
        super.clearScreen();
        // A parent that is not a UiScreen, or no parent at all, leaves just the black clear
        // underneath.
        if (mParent instanceof UiScreen)
            ((UiScreen) mParent).getStage().draw();
    }

    @Override
    public boolean keyDown(int keycode)
    {
        return onKeyDownClick(keycode);
    }

    @Override
    public boolean keyUp(int keycode)
    {
        return onKeyUpClick(keycode);
    }

    @Override
    public boolean keyTyped(char character)
    {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button)
    {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button)
    {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer)
    {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY)
    {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY)
    {
        return false;
    }
}
