package com.zalnobex.learntowrite;

import com.zalnobex.learntowrite.models.AudioManager;
import com.zalnobex.learntowrite.models.ScreenGraph;
import com.zalnobex.learntowrite.models.ScreenType;
import com.zalnobex.learntowrite.screens.ItemsScreen;
import com.zalnobex.learntowrite.screens.LettersTraceScreen;
import com.zalnobex.learntowrite.screens.LoadingScreen;
import com.zalnobex.learntowrite.screens.MainMenuScreen;
import com.zalnobex.learntowrite.screens.PresentScreen;
import com.zalnobex.learntowrite.screens.ProgressScreen;
import com.zalnobex.learntowrite.screens.SplashScreen;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * The trace screen and main menu are kept as fields, and these are the same instances placed in
 * the graph.
 */
public class LearnToWriteGame extends Game
{
    public final IActivityRequestHandler myRequestHandler;
    public Skin skin;
    public LettersTraceScreen letterScreen;
    public MainMenuScreen mainMenuScreen;

    public LearnToWriteGame(IActivityRequestHandler handler)
    {
        myRequestHandler = handler;
    }

    public static void Log(String message)
    {
        Gdx.app.log("learntowrite", message);
    }

    /**
     * Splash and loading share the first node, the trace screen and the menus the second. The
     * present screen has a node of its own, so every move to it runs its create() again.
     */
    @Override
    public void create()
    {
        skin = new Skin(Gdx.files.internal("skin/uiskin.json"));
        // Played by the trace screen and the main menu, queued by neither.
        AudioManager.addSound("sounds/click.mp3");

        SplashScreen splash = new SplashScreen(this, ScreenType.SCREEN_SPLASH);
        letterScreen = new LettersTraceScreen(this);
        mainMenuScreen = new MainMenuScreen(this);

        ScreenGraph graph = new ScreenGraph();
        // Only the first node is created here, because splash is shown next; the other nodes'
        // screens are created when a move enters them.
        graph.addNode(splash, new LoadingScreen(this)).createScreens();
        // The trace screen and the menus share a node, so moves among them skip the loading
        // screen.
        graph.addNode(letterScreen, mainMenuScreen, new ProgressScreen(this), new ItemsScreen(this));
        graph.addNode(new PresentScreen(this));

        setScreen(splash);
    }
}
