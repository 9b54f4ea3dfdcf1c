/*
 * Gives each screen a lazily made stage, an input multiplexer with that stage in front, and a
 * layout built once per stage life. Frames run in a fixed order: clear, act, draw, then the
 * subclass's onRender. Subclasses supply the layout and the show and hide hooks.
 */
package com.zalnobex.learntowrite.screens;

import com.zalnobex.learntowrite.LearnToWriteGame;
import com.zalnobex.learntowrite.models.ScreenType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.StretchViewport;

/**
 * A screen drawn by a scene2d stage of 800 by 480 world units, stretched over the window. The
 * layout from onCreateLayout is built on the first show, and again after dispose, which releases
 * the stage; the next use makes a new one.
 */
public abstract class UiScreen extends BaseScreen
{
    public static final float WORLD_WIDTH = 800;
    public static final float WORLD_HEIGHT = 480;

    /**
     * While false, no table debug lines are drawn.
     */
    protected static boolean DEBUG_TABLE = false;

    private final InputMultiplexer mInputMultiplexer = new InputMultiplexer();
    private Stage mStage;
    private boolean mLayoutCreated;

    public UiScreen(LearnToWriteGame game, ScreenType type)
    {
        super(game, type);
    }

    public Stage getStage()
    {
        // Index 0 puts the stage ahead of any processor added earlier, such as a transparent
        // screen's key handler.
        if (mStage == null)
        {
            mStage = new Stage(new StretchViewport(WORLD_WIDTH, WORLD_HEIGHT));
            mInputMultiplexer.addProcessor(0, mStage);
        }
        return mStage;
    }

    public Camera getCamera()
    {
        return getStage().getCamera();
    }

    public InputMultiplexer getInputMultiplexer()
    {
        return mInputMultiplexer;
    }

    public void setBackground(Image background)
    {
        background.setFillParent(true);
        getStage().addActor(background);
        background.toBack();
    }

    protected abstract Actor onCreateLayout();

    protected abstract void onShow();

    protected abstract void onHide();

    @Override
    public void create()
    {
    }

    @Override
    public void show()
    {
        // Only one processor is active at a time, so each show takes the input over for this
        // screen.
        Gdx.input.setInputProcessor(mInputMultiplexer);
        if (!mLayoutCreated)
        {
            Actor layout = onCreateLayout();
            // A null layout is allowed; the flag is still set, so onCreateLayout is not asked
            // again.
            if (layout != null)
                getStage().addActor(layout);
            mLayoutCreated = true;
        }
        onShow();
    }

    @Override
    public void hide()
    {
        onHide();
    }

    @Override
    public void resize(int width, int height)
    {
        // Passing true centres the camera, on 400 by 240 for this 800 by 480 world.
        getStage().getViewport().update(width, height, true);
    }

    void clearScreen()
    {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    }

    @Override
    public void render(float delta)
    {
        clearScreen();
        getStage().act(delta);
        if (!DEBUG_TABLE)
            getStage().getRoot().setDebug(false, true);
        getStage().draw();
        onRender(delta);
    }

    /**
     * Runs after the stage has drawn.
     */
    @Override
    void onRender(float delta)
    {
    }

    @Override
    public void dispose()
    {
        if (mStage != null)
        {
            // The stage leaves the multiplexer before disposal, so the next getStage inserts a
            // fresh one. With the flag cleared, the next show builds the layout on that fresh
            // stage.
            mInputMultiplexer.removeProcessor(mStage);
            mStage.dispose();
            mStage = null;
        }
        mLayoutCreated = false;
    }
}
