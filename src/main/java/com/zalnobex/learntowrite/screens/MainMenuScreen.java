/*
 * Builds and runs the main menu: onCreateLayout stacks a background table under a grid of fading
 * image buttons, and one shared click listener sends each button to the trace screen, another
 * screen, the promo dialog or myRequestHandler. The screen adds itself to the input multiplexer so
 * keyUp can open the same promo dialog on Back or Escape, and answering "no" there runs exit(),
 * which tears down screens and Assets before quitting. The static prefs store is shared, and
 * PresentScreen writes the presents it hands out into it.
 */
package com.zalnobex.learntowrite.screens;

import com.zalnobex.learntowrite.LearnToWriteGame;
import com.zalnobex.learntowrite.models.Assets;
import com.zalnobex.learntowrite.models.AudioManager;
import com.zalnobex.learntowrite.models.DialogPromo;
import com.zalnobex.learntowrite.models.ScreenType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import java.util.Arrays;
import java.util.List;

public class MainMenuScreen extends UiScreen implements InputProcessor {
	private static final String PATH_SOUND_CLICK = "sounds/click.mp3";
    /**
     * Indices 0 to 3 are used by promo1Button, promo2Button, promo3Button and promoTopButton in
     * that order, so the list must keep at least four entries.
     */
    private static final List<String> promoLinks =
            Arrays.asList("com.zalnobex.picnmix","com.zalnobex.writewords",
                            "com.zalnobex.pictureguess","com.zalnobex.zoocloseup");

    /**
     * Static and created when the class loads, so Gdx.app must already exist the first time
     * MainMenuScreen is touched.
     */
    public static Preferences prefs = Gdx.app.getPreferences("_learntowriteprefs_");

	final TextureLoader.TextureParameter param = new TextureLoader.TextureParameter();
    private TextureAtlas textureAtlas;
    private TextureAtlas.AtlasRegion background;

	private DialogPromo dialogPromo;
	private Image backgroundImg;
	private Table container;
	private ImageButton lowercaseButton, uppercaseButton, letterTraceButton, numberButton, rateButton, moreButton, noadsButton;
	private ImageButton promo1Button, promo2Button, promo3Button, promoTopButton;
	private ImageButton progButton, itemsButton;
    /**
     * Sounds are switched on globally whenever the menu is built, and registering this screen as
     * an InputProcessor is what routes key events to keyUp.
     */
    public MainMenuScreen(LearnToWriteGame game) {
		super(game,ScreenType.SCREEN_MAIN_MENU);
        AudioManager.setSoundsOn(true);
        getInputMultiplexer().addProcessor(this);
        prefs.getBoolean("useSpeech",true);
    }
	@Override
	public void render(float delta) {
		super.render(delta);
    }

	@Override
	protected Actor onCreateLayout() {
		Stack layout = new Stack();
		layout.setFillParent(true);
        LearnToWriteGame.Log("Mainmenu onCreateLayout");
		//MenuButtons
		Table menuTable = new Table();

		menuTable.debug();
		menuTable.setFillParent(true);
        menuTable.align(Align.top).align(Align.topRight);
		container = new Table();
		container.defaults().size(100f).pad(3f);
		container.debug();
		DEBUG_TABLE = false;
		container.setFillParent(true);
		
		//Letter Buttons
		letterTable = new Table();
		letterImageTable = new Table();
		
		// The buttons, their fade actions, the container's slide-in and the shared listener are
		// created only on the first layout build. Later builds reuse the buttons as they are,
		// while the container, tables and atlas are made fresh each time, so a rebuilt container
		// does not slide in.
		if(lowercaseButton == null) {
		lowercaseButton = new ImageButton(mGame.skin,"lowercaseButton");
		// Each button starts fully transparent and fades in over a longer time, from 1 s for
		// lowercase up to 3.4 s for promoTop, so the buttons finish appearing one after another.
		lowercaseButton.addAction(Actions.sequence(Actions.alpha(0f),Actions.fadeIn(1f)));
		uppercaseButton = new ImageButton(mGame.skin,"uppercaseButton");
		uppercaseButton.addAction(Actions.sequence(Actions.alpha(0f),Actions.fadeIn(1.5f)));
		numberButton = new ImageButton(mGame.skin,"numberButton");
		numberButton.addAction(Actions.sequence(Actions.alpha(0f),Actions.fadeIn(1.7f)));

		letterTraceButton = new ImageButton(mGame.skin,"letterTraceButton");
		letterTraceButton.addAction(Actions.sequence(Actions.alpha(0f),Actions.fadeIn(2f)));
		rateButton = new ImageButton(mGame.skin,"rateButton");
		rateButton.addAction(Actions.sequence(Actions.alpha(0f), Actions.fadeIn(2.2f)));
        promo1Button = new ImageButton(mGame.skin, "promo1Button");
        promo1Button.addAction(Actions.sequence(Actions.alpha(0f), Actions.fadeIn(2.4f)));
        promo2Button = new ImageButton(mGame.skin, "promo2Button");
        promo2Button.addAction(Actions.sequence(Actions.alpha(0f), Actions.fadeIn(2.6f)));
        promo3Button = new ImageButton(mGame.skin, "promo3Button");
        promo3Button.addAction(Actions.sequence(Actions.alpha(0f), Actions.fadeIn(2.8f)));
        moreButton = new ImageButton(mGame.skin, "moreButton");
        moreButton.addAction(Actions.sequence(Actions.alpha(0f),Actions.fadeIn(3f)));
        progButton = new ImageButton(mGame.skin, "progButton");
        progButton.addAction(Actions.sequence(Actions.alpha(0f),Actions.fadeIn(3f)));
        itemsButton = new ImageButton(mGame.skin, "itemsButton");
        itemsButton.addAction(Actions.sequence(Actions.alpha(0f),Actions.fadeIn(3f)));
        noadsButton = new ImageButton(mGame.skin, "noadsButton");
		noadsButton.addAction(Actions.sequence(Actions.alpha(0f),Actions.fadeIn(3.2f)));
        promoTopButton = new ImageButton(mGame.skin, "promoTop");
        promoTopButton.addAction(Actions.sequence(Actions.alpha(0f), Actions.fadeIn(3.4f)));
		// The container jumps instantly to x = 3000, off screen, then fades in over 0.1 s while
		// bouncing back to the origin over 0.3 s.
		container.addAction(Actions.sequence(Actions.alpha(0f),Actions.moveTo(3000f, 0f, 0f), Actions.parallel(Actions.fadeIn(0.1f), Actions.moveTo(0f, 0f, 0.3f, Interpolation.bounceIn))));
        // All thirteen buttons share this listener, and the branch is picked by comparing the
        // listener actor with each button field. The click sound then plays after whichever branch
        // ran.
        ClickListener listen = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
                Actor listenerActor = event.getListenerActor();
                if(lowercaseButton.equals(listenerActor)) {
                    // The lowercase, uppercase and number buttons all reuse the one
                    // SCREEN_LETTER_TRACE_LOWER screen. CharacterType has to be set before
                    // setScreen so that the trace screen shows with the chosen character set.
                    LettersTraceScreen traceScreen = (LettersTraceScreen) findScreen(ScreenType.SCREEN_LETTER_TRACE_LOWER);
                    traceScreen.CharacterType = LettersTraceScreen.CharEnum.LETTER_LOWER;
                    setScreen(traceScreen);
                }
                else
                if(uppercaseButton.equals(listenerActor)) {
                    LettersTraceScreen traceScreen = (LettersTraceScreen) findScreen(ScreenType.SCREEN_LETTER_TRACE_LOWER);
                    traceScreen.CharacterType = LettersTraceScreen.CharEnum.LETTER_UPPER;
                    setScreen(traceScreen);
                }
                else
                if(letterTraceButton.equals(listenerActor)) {
                    mGame.myRequestHandler.openInStore("air.com.zalnobex.traceletters");
                }
                else
                if(numberButton.equals(listenerActor)) {
                    LettersTraceScreen traceScreen = (LettersTraceScreen) findScreen(ScreenType.SCREEN_LETTER_TRACE_LOWER);
                    traceScreen.CharacterType = LettersTraceScreen.CharEnum.NUMBER;
                    setScreen(traceScreen);
                }
                else
                if(rateButton.equals(listenerActor)) {
                    mGame.myRequestHandler.rate();
                }
                else
                if(moreButton.equals(listenerActor)) {
                    // The More button shows the promo dialog with false, while the Back key path
                    // in keyUp passes true.
                    dialogPromo.show(getStage(),false);
                }
                else
                if(progButton.equals(listenerActor)) {
                    setScreen(ScreenType.SCREEN_PROGRESS);
                }
                else
                if(itemsButton.equals(listenerActor)) {
                    setScreen(ScreenType.SCREEN_ITEMS);
                }
                else
                if(noadsButton.equals(listenerActor)) {
                    mGame.myRequestHandler.openInStore("com.zalnobex.learntowriteNoAds");
                }
                else
                if(promo1Button.equals(listenerActor)) {
                    mGame.myRequestHandler.openInStore(promoLinks.get(0));
                }
                else
                if(promo2Button.equals(listenerActor)) {
                    mGame.myRequestHandler.openInStore(promoLinks.get(1));
                }
                else
                if(promo3Button.equals(listenerActor)) {
                    mGame.myRequestHandler.openInStore(promoLinks.get(2));
                }
                else
                if(promoTopButton.equals(listenerActor)) {
                    mGame.myRequestHandler.openInStore(promoLinks.get(3));
                }
                // The click sound plays only when Assets reports it loaded, so tapping before it
                // loads is silent.
                if(Assets.get().isLoaded(PATH_SOUND_CLICK)) {
                    AudioManager.playSound(PATH_SOUND_CLICK);
                }
			}
		};
        lowercaseButton.addListener(listen);
		uppercaseButton.addListener(listen);
		numberButton.addListener(listen);
		rateButton.addListener(listen);
        moreButton.addListener(listen);
        progButton.addListener(listen);
        itemsButton.addListener(listen);
		noadsButton.addListener(listen);
        promo1Button.addListener(listen);
        promo2Button.addListener(listen);
        promo3Button.addListener(listen);
        promoTopButton.addListener(listen);
		letterTraceButton.addListener(listen);

		}
		//Background
		textureAtlas = new TextureAtlas(Gdx.files.internal("backgrounds/menubackground.pack"));
		background = textureAtlas.findRegion("menubackground");

		backgroundImg = new Image(background);

		// set background
		menuTable.setBackground(backgroundImg.getDrawable());
		
		// The first row always holds five buttons. In the unpaid layout a second row of five is
		// added, and noads, more and promoTop go on menuTable; the paid layout puts only a larger
		// rate button on menuTable.
		container.add(numberButton);
		container.add(lowercaseButton);
		container.add(uppercaseButton);
		container.add(progButton);
        container.add(itemsButton);

		if(!isPaidVersion) {
            container.row();
			container.add(letterTraceButton);
			container.add(rateButton);
			container.add(promo1Button);
			container.add(promo2Button);
			container.add(promo3Button);
			menuTable.add(noadsButton).size(96f).pad(5f).top();
            menuTable.add(moreButton).size(96f).pad(5f).top();
            menuTable.add(promoTopButton).size(96f).pad(5f).bottom().right();
		}
		else {
            menuTable.add(rateButton).size(110f).pad(5f);
        }

		LearnToWriteGame.Log("MainMenu onCreateLayout finish");
		// The dialog is built after the listener, but it is only read on a click or a key press,
		// which cannot happen before the layout exists. If the dialog's result is the "no" object,
		// the game exits.
		dialogPromo = new DialogPromo(mGame.skin, getStage(), mGame.myRequestHandler,"Learn To Write",true) {
			protected void result(Object object) {
				super.result(object);
				if(object == "no") {
					exit();
				}
			}
		};
		
		// A Stack draws its children in the order they are added, so the button container draws
		// over the background table.
		layout.add(menuTable);
		layout.add(container);

		return layout;
	}

    @Override
    protected void onShow() {

    }

	@Override
	protected void onHide() {
		// Hiding the menu blocks until Assets has finished every queued load.
		Assets.get().finishLoading();
	}

	@Override
	public void dispose() {
		LearnToWriteGame.Log("Main menu dispose");
		super.dispose();
		// The atlas is created with the layout, so it is still null here if no layout was ever
		// built.
		if (textureAtlas != null) textureAtlas.dispose();
		LearnToWriteGame.Log("Main menu dispose finish");
	}

	@Override
    public boolean keyUp(int keycode) {

        // Back and Escape are consumed here by returning true. Every other key returns false so
        // the multiplexer can pass it on.
        if(keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {

				dialogPromo.show(getStage(),true);	
			return true;
		}

		return false;
	}
    /**
     * The letter screen and this screen are disposed before Assets is destroyed, so their
     * resources are released while Assets still exists, and the app exits last.
     */
    private void exit() {
        mGame.letterScreen.dispose();
        this.dispose();
        Assets.destroy();
        Gdx.app.exit();
    }
	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
	}

	@Override
	void onRender(float delta) {
		super.onRender(delta);
	}
	@Override
    public void create() {
		// The texture parameter is set to linear filtering for both minification and
		// magnification.
		param.minFilter = Texture.TextureFilter.Linear;
		param.magFilter = Texture.TextureFilter.Linear;
        LearnToWriteGame.Log("Main menu create");
        LearnToWriteGame.Log("Main menu create finish");
		// Ads are turned off whenever the menu is created.
		mGame.myRequestHandler.showAds(false);
    }
    /**
     * The remaining InputProcessor callbacks return false, leaving those events to the stage and
     * other processors.
     */
    @Override
    public boolean keyDown(int keycode) {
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
	/**
	 * letterTable and letterImageTable are replaced on every layout build; lastIndex starts at -1.
	 */
	Image letterImage;
	Table letterTable;
	Table letterImageTable;
	int lastIndex=-1;
}
