/*
 * Shows a grid of present icons, unlocked by per-present boolean preferences. Tapping an unlocked
 * present opens the lowercase letter tracing screen with that present as its particle image.
 * Tapping a locked one only plays a click sound. Assets load in onShow and are freed in onHide.
 * The whole layout is rebuilt in resize, and Back or Escape returns to lastScreen.
 */
package com.zalnobex.learntowrite.screens;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.zalnobex.learntowrite.LearnToWriteGame;
import com.zalnobex.learntowrite.models.Assets;
import com.zalnobex.learntowrite.models.AudioManager;
import com.zalnobex.learntowrite.models.ScreenType;
import com.zalnobex.learntowrite.models.Sprite;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class ItemsScreen extends UiScreen implements InputProcessor {

    public static Preferences prefs = Gdx.app.getPreferences("_learntowriteprefs_");

    private final static String PATH_SOUND_CLICK = "sounds/select.mp3";

    private Image background;
    private Table container;
    private TextureAtlas textureAtlas;
    final TextureLoader.TextureParameter param = new TextureLoader.TextureParameter();


    public ItemsScreen(final LearnToWriteGame game) {
        super(game, ScreenType.SCREEN_ITEMS);
        AudioManager.setSoundsOn(true);
        // This screen receives its own key events through the shared multiplexer, which is how
        // keyUp handles back navigation.
        getInputMultiplexer().addProcessor(this);
    }

    @Override
    public void render(float delta) {
        super.render(delta);

    }


    @Override
    protected void onShow() {
        // The click sound is queued only if it is absent. finishLoading blocks until it is ready,
        // so playSound works on the first tap.
        if (!Assets.get().isLoaded(PATH_SOUND_CLICK))
            AudioManager.addSound(PATH_SOUND_CLICK);
        Assets.get().finishLoading();
        // A new atlas is built on each show and released again through onHide and dispose.
        textureAtlas = new TextureAtlas(Gdx.files.internal("backgrounds/bg_items.pack"));
        background = new Image(textureAtlas.findRegion("wall"));
    }

    @Override
    protected void onHide() {
        // Hiding disposes the atlas and the click sound, so the next onShow has to load them
        // again.
        Assets.get().finishLoading();
        dispose();
    }


    @Override
    protected Actor onCreateLayout() {
        return null;
    }


    @Override
    public void pause() {

    }


    @Override
    public void resume() {
    }


    @Override
    public void dispose() {
        LearnToWriteGame.Log("Progress dispose finish");
        super.dispose();
        if (textureAtlas != null) {
            textureAtlas.dispose();
        }
        if (Assets.get().isLoaded(PATH_SOUND_CLICK))
            AudioManager.disposeSound(PATH_SOUND_CLICK);
    }


    @Override
    public boolean keyDown(int keycode) {

        return false;
    }

    @Override
    public boolean keyUp(int keycode) {

        // BACK covers the Android back button and ESCAPE the desktop key; returning true consumes
        // the event.
        if (keycode == Keys.BACK || keycode == Keys.ESCAPE) {
            setScreen(lastScreen);

            return true;
        }
        return false;
    }


    @Override
    public boolean keyTyped(char character) {

        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {

        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {

        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {

        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {

        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {

        return false;
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);

        // Each resize clears the stage and rebuilds everything, which throws away earlier
        // listeners and running actions. It relies on background from onShow, so it has to run
        // after onShow.
        if (getStage().getActors().size > 0)
            getStage().clear();
        background.setFillParent(true);
        getStage().addActor(background);

        Table table = new Table();
        table.align(Align.top);
        table.padTop(30);
        table.setFillParent(true);
        // Cells are 90×90 with 3 pixels of padding; the origin of 45,45 set below is therefore the
        // middle of each icon.
        table.defaults().size(90).pad(3);
        table.debug();
        DEBUG_TABLE = false;
        for (int i = 0; i < PresentScreen.PresentNum; i++) {
            final String presentName = "present" + (i + 1);
            // Names run present1 to presentN, each read as a boolean preference that defaults to
            // locked. The value is captured by the click listener.
            Boolean hasPresent = MainMenuScreen.prefs.getBoolean(presentName, false);
            final Sprite itemImage = new Sprite(mGame.skin.getDrawable(presentName));
            itemImage.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // A locked present gives only audio feedback and never navigates.
                    if (!hasPresent) {
                        AudioManager.playSound(PATH_SOUND_CLICK);
                        return;
                    }
                    // The lookup goes through the screen graph and throws if the tracing screen
                    // cannot be reached.
                    LettersTraceScreen lettersTraceScreen =
                            (LettersTraceScreen) findScreen(ScreenType.SCREEN_LETTER_TRACE_LOWER);
                    lettersTraceScreen.setParticleEffectImage(presentName);
                    // The bounce is queued and the screen then switches at once, before the action
                    // has time to run.
                    itemImage.addAction(sequence(scaleTo(.8f, .8f, .2f), scaleTo(.6f, .6f, .2f)));
                    setScreen(lettersTraceScreen);
                }
            });
            itemImage.setScale(.6f);
            itemImage.setOrigin(45, 45);

            // This starts a new row at i = 0, 8, 16 and so on, so each row holds 8 icons.
            if (i % 8 == 0)
                table.row();
            table.add(itemImage);
            if (!hasPresent) {
                // A near-black tint shows a locked present as a silhouette.
                itemImage.setColor(.05f, .05f, .05f, 1f);
                // About one in five locked icons pulses forever, between 0.6 and 0.7 scale. Its
                // delay is drawn once when the action is built, so each such icon keeps a fixed
                // pause of up to 5 seconds.
                if (Math.random() > 0.8f)
                    itemImage.addAction(forever(sequence(delay((float) Math.random() * 5),
                            scaleTo(.7f, .7f, .4f), delay(.3f), scaleTo(.6f, .6f, .4f))));
            }
        }
        getStage().addActor(table);
    }

    @Override
    void onRender(float delta) {
        super.onRender(delta);
    }

    @Override
    public void create() {
        // The click sound is also queued here in case create runs before onShow.
        if (!Assets.get().isLoaded(PATH_SOUND_CLICK))
            AudioManager.addSound(PATH_SOUND_CLICK);

        // Linear filtering with mipmaps gives smoother textures when they are scaled down.
        param.minFilter = Texture.TextureFilter.Linear;
        param.magFilter = Texture.TextureFilter.Linear;
        param.genMipMaps = true;

        LearnToWriteGame.Log("Items Screen create");
    }
}
