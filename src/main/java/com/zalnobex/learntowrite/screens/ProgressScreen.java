/*
 * Draws a progress map over a water background: three rows of lily pads for digits, lowercase
 * letters and uppercase letters, where each pad opens the tracing screen at its character. The
 * whole scene is rebuilt in resize, which relies on onShow having already built the atlas and
 * background image. Each addLilyPads call resets LilyPad's static StartX, StartY and HighestNum,
 * which the pads and that row's frog animation then share. A frog moves to the last pad of the
 * unbroken passed run, and a fully passed row frees the caged frog. Back or Escape returns to the
 * previous screen.
 */
package com.zalnobex.learntowrite.screens;

import com.zalnobex.learntowrite.LearnToWriteGame;
import com.zalnobex.learntowrite.models.Assets;
import com.zalnobex.learntowrite.models.AudioManager;
import com.zalnobex.learntowrite.models.LilyPad;
import com.zalnobex.learntowrite.models.ScreenType;
import com.zalnobex.learntowrite.models.Seal;
import com.zalnobex.learntowrite.models.Sprite;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.Arrays;
import java.util.List;

public class ProgressScreen extends UiScreen implements InputProcessor {
    public static final String PATH_SOUND_FROG		= "sounds/frog.mp3";
    private static final String	PATH_SOUND_CLICK = "sounds/click.mp3";
    private static final List<String> promoLinks = Arrays.asList("air.com.zalnobex.kltr2", "air.com.zalnobex.kidsmaze", "air.com.zalnobex.sam");

    private Image	background;
    private Table 	container;
    final TextureLoader.TextureParameter param = new TextureLoader.TextureParameter();
    private TextureAtlas textureAtlas;

    public static Preferences prefs = Gdx.app.getPreferences("_learntowriteprefs_");


    /**
     * Adds itself to the screen's input multiplexer so keyUp receives Back and Escape. Sounds are
     * switched on each time the screen is constructed.
     */
    public ProgressScreen(LearnToWriteGame aGame) {
        super(aGame, ScreenType.SCREEN_PROGRESS);

        AudioManager.setSoundsOn(true);
        getInputMultiplexer().addProcessor(this);
    }

    @Override
    public void render(float delta) {
        super.render(delta);
    }

    @Override
    protected void onShow() {
        // Queues the frog sound only when it is not loaded yet, then finishLoading blocks until it
        // is ready for UnlockAction. The atlas and background are created here, so resize must not
        // run before the first onShow.
        if (!Assets.get().isLoaded(PATH_SOUND_FROG))
            AudioManager.addSound(PATH_SOUND_FROG);
        Assets.get().finishLoading();
        textureAtlas = new TextureAtlas(Gdx.files.internal("backgrounds/bg_progress.pack"));
        background = new Image(textureAtlas.findRegion("water"));
    }

    @Override
    protected void onHide() {
        // Waits for queued loads before disposing, so the isLoaded check in dispose sees the
        // finished state.
        Assets.get().finishLoading();
        dispose();
    }

    @Override
    public void dispose() {
        LearnToWriteGame.Log("Progress dispose finish");

        super.dispose();

        // The null check covers a dispose that happens before any onShow.
        if (textureAtlas != null)
            textureAtlas.dispose();
        if (Assets.get().isLoaded(PATH_SOUND_FROG))
            AudioManager.disposeSound(PATH_SOUND_FROG);
    }

    @Override
    protected Actor onCreateLayout() {
        return null;
    }

    @Override
    void onRender(float delta) {

    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {

        // Back and Escape both return to lastScreen and consume the key.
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
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);

        // The whole scene is rebuilt below, so clearing first keeps each resize from stacking a
        // second copy of every actor.
        if (getStage().getActors().size > 0) {
            getStage().clear();
        }

        background.setFillParent(true);
        getStage().addActor(background);

        for (int i=0; i<3; i++) {
            Image duck = new Image(mGame.skin.getDrawable("duck"));
            duck.setScale(0.3f);
            // Even i sits at 89% of the width and odd i at 2%. The y value steps down by 180 plus
            // i times a random 80–100, so i=2 lands 340–380 below the top.
            duck.setPosition( (float)(getStage().getWidth() * (i%2==1 ? 0.02 : 0.89)), getStage().getHeight() - ( 180 + i * (float)(80 + Math.random()*20) ) );
            // Each cycle is a random pause under 1 s, then a 5-unit rise and a fall, 1 s each. The
            // targets are fixed from the starting position.
            duck.addAction(
                    Actions.repeat(10000,
                            Actions.sequence(
                                    Actions.delay((float) Math.random()),
                                    Actions.moveTo(duck.getX(), duck.getY()+5, 1),
                                    Actions.moveTo(duck.getX(), duck.getY()-5, 1)
                            )
                    )
            );
            getStage().addActor(duck);
        }

        // Digits use an explicit list so the row reads 1..9 then 0, while the click index stays
        // 0..9. The letter rows build their names from codes 97 and 65, and the differing delays
        // stagger the three frogs.
        addLilyPads( new Progress(10, 49, 0f,
                Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 0)),
                0.65f, 10, getStage().getHeight() - 100, LettersTraceScreen.CharEnum.NUMBER);
        addLilyPads(new Progress(26, 97, 0.2f, null),0.52f, 3, getStage().getHeight() - 200, LettersTraceScreen.CharEnum.LETTER_LOWER);
        addLilyPads(new Progress(26, 65, 0.5f, null),0.52f, 3, getStage().getHeight() - 380, LettersTraceScreen.CharEnum.LETTER_UPPER);
    }

    /**
     * Describes one row: the pad count, the first character code used when chars is null, the
     * frog's start delay, and optional explicit labels that replace the codes.
     */
    class Progress {
        public int num = 0;
        public int startCode = 0;
        public float delay = 0f;
        public List<Integer> chars = null;

        public Progress(int num, int startCode, float delay, List<Integer> chars) {
            this.num = num;
            this.startCode = startCode;
            this.delay = delay;
            this.chars = chars;
        }
    };

    /**
     * Lays out one row with at most 13 pads per line and wraps the rest 70 units lower. It adds
     * seals, click handlers, a frog, a cage and a help bubble, and returns the last pad created.
     * type.num must be at least 1 because pad is used after the loop.
     */
    private LilyPad addLilyPads(final Progress type, float scale, float margin, float start, final LettersTraceScreen.CharEnum charType) {
        float currentY = start;
        LilyPad.StartX = 0;
        LilyPad.StartY = start;
        LilyPad.HighestNum = -1;
        boolean unlocked = false;
        final int HORIZONTAL = 13;
        LilyPad pad = null;

        for (int i=0; i < type.num; i++) {
            // With 26 pads this fires at i=13 and drops to the second line. With 10 pads it never
            // fires.
            if (i == (type.num < HORIZONTAL ? type.num : HORIZONTAL) ) {
                currentY -= 70;
            }

            // With startCode 97 and i=2 this gives "c".
            String name = type.chars==null ? Character.toString((char) (type.startCode + i)) : type.chars.get(i).toString();
            // Final copy of the loop index, captured by the click listener.
            final int letterIndex = i;
            pad = new LilyPad(mGame.skin, name, scale, margin);
            final Label padLabel = new Label(pad.getName(), mGame.skin, "default2");

            getStage().addActor(padLabel);

            // Computed once per row because StartX was reset to 0 above. It centers one full line:
            // (width − padWidth × min(num,13)) / 2.
            if (LilyPad.StartX == 0) {
                LilyPad.StartX = (getStage().getWidth() - pad.getScaledWidthWithPadding() * (type.num < HORIZONTAL ? type.num : HORIZONTAL) ) / 2f;
            }

            // x wraps by column, so i=13 of 26 sits under the first pad at StartX.
            pad.setPosition(
                    LilyPad.StartX + pad.getScaledWidthWithPadding() * (i % ( (type.num < HORIZONTAL) ? type.num : HORIZONTAL)) ,
                    currentY
            );
            // Centers the label horizontally on the pad, 10 units above its vertical middle.
            padLabel.setPosition(
                    pad.getX() + (pad.getScaledWidth() - padLabel.getWidth()) / 2,
                    pad.getY() + pad.getHeight() / 2 + 10
            );

            getStage().addActor(pad);
            // Advances HighestNum while the passed pads run unbroken from the first; the frog's
            // target below depends on it.
            pad.incHighestNum(i);

            // Marks each passed pad with a small seal at the pad's position.
            if (pad.passed) {
                Seal seal = new Seal(mGame.skin);
                seal.setScale(0.05f);
                seal.setPosition(pad.getX(), pad.getY());
                getStage().addActor(seal);
            }

            pad.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Every row opens the same tracing screen instance and sets the character set
                    // and index it should show.
                    LettersTraceScreen s = (LettersTraceScreen) findScreen(ScreenType.SCREEN_LETTER_TRACE_LOWER);
                    s.CharacterType = charType;
                    s.currentLetterIndex = letterIndex;
                    setScreen(s);
                }
            });

            // Passes the pad's first listener to the label, so tapping the label acts like tapping
            // the pad.
            padLabel.addListener(pad.getListeners().get(0));
        }

        // The row counts as unlocked only when the unbroken passed run covers every pad, that is
        // when HighestNum equals num−1.
        if (LilyPad.HighestNum+1 == type.num)
            unlocked = true;

        final Image frog = new Image(new TextureRegionDrawable(mGame.skin.getRegion("frog")));
        frog.setScale(0.5f);
        frog.setPosition(0, LilyPad.StartY);
        DelayAction delayAction = Actions.delay(type.delay);

        // Target of the frog's first move. It is 0 when no pad counts as passed, otherwise the pad
        // at HighestNum capped at the line's last column. For 26 letters with HighestNum 15 this
        // gives StartX + 12 × padWidth.
        float x = LilyPad.HighestNum < 0 ? 0 : (LilyPad.StartX + (LilyPad.HighestNum < (type.num < HORIZONTAL ? type.num : HORIZONTAL) ? LilyPad.HighestNum : (type.num < HORIZONTAL ? type.num : HORIZONTAL)-1) * pad.getScaledWidthWithPadding());
        final boolean isUnlockedCage = unlocked;
        // Swaps the cage for the freed frog once the row is completed
        class UnlockAction extends Action {
            private int row;
            public UnlockAction(int row) {
                this.row = row;
            }

            @Override
            public boolean act(float delta) {
                if (isUnlockedCage && ((row==1 && type.num==10) || (row==2 && type.num==26))) {
                    Image cage = getStage().getRoot().findActor("cage" + type.startCode);
                    Image help = getStage().getRoot().findActor("help" + type.startCode);
                    help.clearActions();
                    help.setVisible(false);
                    cage.clearActions();
                    cage.setDrawable(new TextureRegionDrawable(mGame.skin.getRegion("cage_frog2")));
                    if (Assets.get().isLoaded(PATH_SOUND_FROG))
                        AudioManager.playSound(PATH_SOUND_FROG);

                }
                // Returning true ends the action after a single act call.
                return true;
            }
        }

        // The frog waits for the row's delay, then takes 1 s to reach its first-line target.
        frog.addAction( Actions.sequence( delayAction, Actions.moveTo(x, frog.getY(), 1), new UnlockAction(1)) );
        // Runs only for a frog past the first line. It waits for the first move plus 0.1 s, jumps
        // to x=0 on the lower line, then moves to column HighestNum % 13, so HighestNum 15 lands
        // on column 2.
        if (LilyPad.HighestNum >= (type.num < HORIZONTAL ? type.num : HORIZONTAL)) {
            frog.addAction( Actions.sequence(Actions.delay(type.delay + 1 + 0.1f), Actions.moveTo(0, currentY), Actions.moveTo( (LilyPad.StartX + (LilyPad.HighestNum%(type.num < HORIZONTAL ? type.num : HORIZONTAL)) * pad.getScaledWidthWithPadding()), currentY, 1), new UnlockAction(2)) );
        }

        getStage().addActor(frog);

        final Image cage = new Sprite(new TextureRegionDrawable(mGame.skin.getRegion("cage_frog")));
        // This name matches the "cage" + startCode lookup in UnlockAction.
        cage.setName("cage" + type.startCode);
        cage.setScale(0.40f);
        // Places the cage at 89% of the width beside the row's last line, lowered by a quarter of
        // its scaled height.
        cage.setPosition( getStage().getWidth()*0.89f, currentY - (cage.getHeight() * cage.getScaleX() / 4) );
        // Each cycle is a random pause under 1 s, then eight quick 5-unit shakes.
        cage.addAction(
                Actions.repeat(100000,
                        Actions.sequence(
                                Actions.delay((float) Math.random()),
                                Actions.repeat(8,
                                        Actions.sequence(
                                                Actions.moveBy(5, 0, 0.08f),
                                                Actions.moveBy(-5, 0, 0.08f)
                                        )
                                )
                        )
                )
        );
        getStage().addActor(cage);

        Image speechBubble = new Image(mGame.skin.getDrawable("speech_help"));
        // Starts fully transparent. The loop below fades it in after 2–6 s, holds it for 1 s and
        // fades it out.
        speechBubble.addAction(Actions.fadeOut(0));
        getStage().addActor(speechBubble);
        speechBubble.setPosition(cage.getX() - speechBubble.getWidth() / 2, cage.getTop() -150 );
        // This name matches the "help" + startCode lookup in UnlockAction.
        speechBubble.setName("help" + type.startCode);
        speechBubble.addAction(Actions.forever(
                Actions.sequence(
                        Actions.delay((float)Math.random()*4 + 2),
                        Actions.fadeIn(1),
                        Actions.delay(1),
                        Actions.fadeOut(1)
                )
        ));

        return pad;
    }

    @Override
    public void create() {
        if (!Assets.get().isLoaded(PATH_SOUND_FROG))
            AudioManager.addSound(PATH_SOUND_FROG);

        // Sets linear filtering with mipmaps on the screen's texture parameter.
        param.minFilter = Texture.TextureFilter.Linear;
        param.magFilter = Texture.TextureFilter.Linear;
        param.genMipMaps = true;

        LearnToWriteGame.Log("Main menu create");

        LearnToWriteGame.Log("Main menu create finish");

        // Hides ads while this screen is created.
        mGame.myRequestHandler.showAds(false);


    }
    }
