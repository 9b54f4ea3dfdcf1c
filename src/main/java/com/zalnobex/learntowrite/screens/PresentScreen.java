/*
 * Shows a reward overlay on top of a LettersTraceScreen. resize builds a bobbing present box.
 * Tapping the box squeezes it, picks a random present, records it in MainMenuScreen.prefs, gives
 * it to the parent screen, shows the prize and fires a star particle effect that onRender draws.
 * Tapping the prize flies it away and switches to the letter trace screen. Sounds and the effect
 * are loaded in create and released in dispose, which onHide calls.
 */
package com.zalnobex.learntowrite.screens;

import com.zalnobex.learntowrite.LearnToWriteGame;
import com.zalnobex.learntowrite.models.Assets;
import com.zalnobex.learntowrite.models.AudioManager;
import com.zalnobex.learntowrite.models.ScreenType;
import com.zalnobex.learntowrite.models.Sprite;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class PresentScreen extends AbstractTransparentScreen {
    private static final String PATH_SOUND_STRETCH = "sounds/stretch.mp3";
    private static final String PATH_SOUND_POWERUP = "sounds/powerup2.wav";
    private static final String PATH_SOUND_GET = "sounds/get.mp3";
    private float mTime;
    /**
     * Upper bound for the random pick: present names run from present1 to present24, and a skin
     * drawable must exist for each.
     */
    public static final int PresentNum = 24;
    private ParticleEffect starsEffect = new ParticleEffect();
    private BaseScreen mNextScreen;
    public PresentScreen(LearnToWriteGame pGame) {
        super(pGame, ScreenType.SCREEN_PRESENT);
    }

    @Override
    public void create() {
        super.create();

        starsEffect.load(Gdx.files.internal("effects/stars2.p"),Gdx.files.internal("data"));
        // The effect is loaded on every create(): dispose() runs on every hide and releases it.
        starsEffect.allowCompletion();

        // Only the stretch sound is checked, so all three sounds are added or skipped together.
        if(!Assets.get().isLoaded(PATH_SOUND_STRETCH)) {
            AudioManager.addSound(PATH_SOUND_STRETCH);
            AudioManager.addSound(PATH_SOUND_POWERUP);
            AudioManager.addSound(PATH_SOUND_GET);
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        starsEffect.dispose();
        // Powerup is checked on its own, while the get sound is released together with stretch.
        if(Assets.get().isLoaded(PATH_SOUND_STRETCH)) {
            AudioManager.disposeSound(PATH_SOUND_STRETCH);
            AudioManager.disposeSound(PATH_SOUND_GET);
        }

        if(Assets.get().isLoaded(PATH_SOUND_POWERUP)) {
            AudioManager.disposeSound(PATH_SOUND_POWERUP);
        }
    }

    @Override
    protected Actor onCreateLayout() {
        Stack layout = new Stack();
        layout.setFillParent(true);

        // The layout built here is only a bare overlay; the present box and prize are added by
        // resize.
        Image overlay = new Image(mGame.skin.getDrawable("overlay"));
        overlay.setFillParent(true);
        layout.add(overlay);

        return layout;
    }

    @Override
    protected void onShow() {

    }

    @Override
    void onRender(float delta) {
        super.onRender(delta);
        mTime+=delta;
        Batch batch = getStage().getBatch();


        // The stars are drawn in their own batch begin and end, and only until the effect reports
        // complete; resize's tap handler resets and restarts it.
        if(!starsEffect.isComplete()) {
            batch.begin();
            starsEffect.draw(batch,delta);
            batch.end();
        }
    }
    @Override
    protected void onHide() {
        // Disposing on hide frees the sounds and the effect, so the next create must load them
        // again.
        dispose();
    }



    @Override
    boolean onKeyDownClick(int keycode) {
        return false;
    }

    @Override
    boolean onKeyUpClick(int keycode) {
        return false;
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        // Nothing is built until the powerup sound is loaded. The clear stops repeated resizes
        // from stacking overlays and boxes, but it also discards any present opened so far.
        if(!Assets.get().isLoaded(PATH_SOUND_POWERUP))
            return;
        if(getStage().getActors().size>0)
            getStage().clear();

        final Image overlay = new Image(mGame.skin.getDrawable("overlay"));
        overlay.setFillParent(true);
        getStage().addActor(overlay);
        final Sprite presentBox = new Sprite(mGame.skin.getDrawable("present_box"));
        getStage().addActor(presentBox);
        presentBox.setCenter();
        // The box bobs 15 units up and back down every 0.6 s, repeated 1000 times, which is about
        // 600 s.
        presentBox.addAction(Actions.repeat(1000,Actions.sequence(Actions.moveBy(0f, 15f, 0.3f),Actions.moveBy(0f, -15f, 0.3f))));
        AudioManager.playSound(PATH_SOUND_POWERUP);
        presentBox.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The Enabled flag limits opening to one tap; clearActions stops the bobbing
                // before the opening animation starts.
                if(!presentBox.Enabled)
                    return;
                AudioManager.playSound(PATH_SOUND_STRETCH);
                presentBox.Enabled = false;
                presentBox.clearActions();
                // The box shrinks to 0.5 in 0.2 s, pulses six times between 0.6 and 0.5 (1.2 s),
                // grows to 1.2 in 0.2 s and hides. The custom action then runs once, because it
                // returns true.
                presentBox.addAction(Actions.sequence(Actions.scaleTo(0.5f, 0.5f, 0.2f),
                        Actions.repeat(6,Actions.sequence(Actions.scaleTo(0.6f,0.6f,0.1f),Actions.scaleTo(0.5f,0.5f,0.1f))),Actions.scaleTo(1.2f,1.2f,0.2f),Actions.hide(),new Action() {
                    @Override
                    public boolean act(float pDelta) {

                        // Math.random gives a value in [0, 1); multiplied by 24 and floored, that
                        // is 0 to 23, plus 1 gives 1 to 24. For example, 0.5 gives 12 + 1 = 13,
                        // which becomes present13.
                        double rnd = 1 + Math.floor(Math.random()* PresentNum);

                        // The parent is cast to LettersTraceScreen, so this screen must only be
                        // shown from a trace screen.
                        String filename = "present" + (int)rnd;

                        ((LettersTraceScreen) PresentScreen.this.getParent()).setParticleEffectImage(filename);

                        // Flushing right away saves the won present even if the app is closed
                        // straight after.
                        MainMenuScreen.prefs.putBoolean(filename,true);
                        MainMenuScreen.prefs.flush();
                        final Sprite presentSprite = new Sprite(mGame.skin.getDrawable(filename));


                        AudioManager.playSound(PATH_SOUND_GET);
                        getStage().addActor(presentSprite);
                        presentSprite.setCenter();
                        // The prize starts at 10% scale, grows to full size over 1 s, then spins
                        // to 360 degrees over 1 s.
                        presentSprite.setScale(0.1f);

                        presentSprite.addAction(Actions.sequence(Actions.scaleTo(1f, 1f, 1f), Actions.rotateTo(360f, 1f)));

                        presentSprite.addListener(new ClickListener() {

                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                if(!presentSprite.Enabled)
                                    return;
                                presentSprite.Enabled = false;
                                // The prize flies to the stage's top-right corner over 1 s and
                                // hides, and only then does the screen switch back.
                                presentSprite.addAction(Actions.sequence(Actions.moveTo(getStage().getWidth(),getStage().getHeight(),1f),Actions.hide(),new Action() {
                                    @Override
                                    public boolean act(float pDelta) {
                                        setScreen(ScreenType.SCREEN_LETTER_TRACE_LOWER);
                                        return true;
                                    }
                                }));


                            }
                        });


                        // The stars burst from the centre of the stage, where the prize appears.
                        starsEffect.setPosition(getStage().getWidth()/2f, getStage().getHeight()/2f);

                        starsEffect.reset();
                        starsEffect.start();

                        return true;
                    }
                }));

            }
        });
    }
    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }
}
