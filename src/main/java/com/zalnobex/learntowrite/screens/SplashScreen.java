/*
 * Shows a splash image until the asset queue has finished loading and then either a tap or three
 * seconds have passed. onShow picks the lowercase tracing screen as the next screen and has its
 * parent node create its screens. Hiding the splash disposes it, which unloads the image.
 */
package com.zalnobex.learntowrite.screens;

import com.zalnobex.learntowrite.LearnToWriteGame;
import com.zalnobex.learntowrite.models.Assets;
import com.zalnobex.learntowrite.models.ScreenType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class SplashScreen extends UiScreen
{
    private static final float SPLASH_TIME = 3.0f;
    private static final String SPLASH_IMAGE_PATH = "splash.png";

    private float mTime;
    private BaseScreen mNextScreen;

    public SplashScreen(LearnToWriteGame aGame, ScreenType aThisScreen)
    {
        super(aGame, aThisScreen);
    }

    @Override
    public void create()
    {
        super.create();

        TextureLoader.TextureParameter param = new TextureLoader.TextureParameter();
        param.minFilter = Texture.TextureFilter.MipMapLinearLinear;
        param.magFilter = Texture.TextureFilter.Linear;
        param.genMipMaps = true;
        // Loads the image synchronously so it exists before the first frame.
        Assets.get().load(SPLASH_IMAGE_PATH, Texture.class, param);
        Assets.get().finishLoading();
        setBackground(new Image(Assets.get().get(SPLASH_IMAGE_PATH, Texture.class)));
    }

    @Override
    public void dispose()
    {
        super.dispose();

        if (Assets.get().isLoaded(SPLASH_IMAGE_PATH))
            Assets.get().unload(SPLASH_IMAGE_PATH);
    }

    @Override
    void onRender(float delta)
    {
        super.onRender(delta);

        mTime += delta;

        // Assets.update() returns true only when every queued load is done. A long load therefore
        // keeps the splash up past 3 s, even after a tap.
        if (Assets.get().update() && (Gdx.input.justTouched() || mTime > SPLASH_TIME))
            mGame.setScreen(mNextScreen);
    }

    @Override
    protected void onShow()
    {
        mNextScreen = findScreen(ScreenType.SCREEN_LETTER_TRACE_LOWER);
        // The next screen's parent node creates its screens while the splash is showing.
        mNextScreen.getParentNode().createScreens();
    }

    @Override
    protected void onHide()
    {
        // Disposing on hide releases the splash image as soon as the splash is left.
        dispose();
    }

    @Override
    protected Actor onCreateLayout()
    {
        return null;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }
}
