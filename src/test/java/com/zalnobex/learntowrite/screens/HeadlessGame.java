package com.zalnobex.learntowrite.screens;

import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;

import com.zalnobex.learntowrite.IActivityRequestHandler;
import com.zalnobex.learntowrite.LearnToWriteGame;
import com.zalnobex.learntowrite.models.Assets;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

import org.junit.Before;
import org.junit.BeforeClass;
import org.mockito.Answers;

import java.nio.IntBuffer;

/**
 * Starts the game as the desktop start does, on libGDX's headless backend with GL mocked, and a
 * mocked platform handler. The test thread renders the frames itself.
 */
public abstract class HeadlessGame
{
    protected IActivityRequestHandler handler;
    protected LearnToWriteGame game;

    @BeforeClass
    public static void startHeadless()
    {
        // Gdx.app is static; a headless app started by an earlier test class is reused.
        if (Gdx.app != null)
            return;
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // -1 keeps the backend from calling render, so only the test thread drives frames.
        config.updatesPerSecond = -1;
        // Preferences go to their own directory, kept apart from the game's usual one.
        config.preferencesDirectory = ".learntowrite-test-prefs/";
        new HeadlessApplication(new ApplicationAdapter() {}, config);
        // Shaders compile and link, and every GL object gets a name.
        Gdx.gl = Gdx.gl20 = mock(GL20.class, call -> {
            // Each int buffer argument gets 1 at index 0, which is where status queries and glGen
            // calls write.
            for (Object argument : call.getArguments())
                if (argument instanceof IntBuffer)
                    ((IntBuffer) argument).put(0, 1);
            Class<?> type = call.getMethod().getReturnType();
            // Methods returning int give 1 and those returning String give empty; other types take
            // Mockito's defaults.
            return type == int.class ? 1 : type == String.class ? "" : Answers.RETURNS_DEFAULTS.answer(call);
        });
    }

    @Before
    public void startGame()
    {
        // Preferences and the Assets singleton are static, so each test clears them before
        // building a fresh game.
        MainMenuScreen.prefs.clear();
        MainMenuScreen.prefs.flush();
        Assets.destroy();
        handler = mock(IActivityRequestHandler.class);
        game = new LearnToWriteGame(handler);
        // create() is called directly because the application's listener is the empty adapter.
        game.create();
    }

    /** Renders frames of whichever screen is shown, for the given game time. */
    protected void run(float seconds)
    {
        // Steps of 0.05 seconds, so one second is twenty frames.
        for (float time = 0; time < seconds; time += 0.05f)
            game.getScreen().render(0.05f);
    }

    /** Renders frames until a screen of the type is shown, for at most ten seconds of game time. */
    protected <T> T runUntil(Class<T> type)
    {
        // 200 frames of 0.05 seconds make ten seconds.
        for (int frame = 0; frame < 200 && !type.isInstance(game.getScreen()); frame++)
            game.getScreen().render(0.05f);
        assertTrue("shown: " + game.getScreen(), type.isInstance(game.getScreen()));
        return type.cast(game.getScreen());
    }

    protected LettersTraceScreen traceScreen()
    {
        return runUntil(LettersTraceScreen.class);
    }

    protected MainMenuScreen mainMenu()
    {
        // Escape on the trace screen leads to the main menu.
        traceScreen().keyUp(Input.Keys.ESCAPE);
        return runUntil(MainMenuScreen.class);
    }

    /** The image button of that skin style on the screen's stage. */
    protected ImageButton button(UiScreen screen, String style)
    {
        return (ImageButton) find(screen.getStage().getRoot(), style);
    }

    private Actor find(Group group, String style)
    {
        for (Actor actor : group.getChildren())
        {
            // Styles are compared by identity with the skin's named style, so a button holding an
            // equal copy is not found.
            if (actor instanceof ImageButton
                    && ((ImageButton) actor).getStyle() == game.skin.get(style, ImageButton.ImageButtonStyle.class))
                return actor;
            // Depth first: the first match in child order is returned.
            Actor found = actor instanceof Group ? find((Group) actor, style) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    /** A touch down and up on the middle of the actor, as its stage would hand them on. */
    protected static void click(Actor actor)
    {
        click(actor, false);
    }

    /** The same, but handed to whatever the stage's hit test finds there, so a covered actor misses it. */
    protected static void tap(Actor actor)
    {
        click(actor, true);
    }

    private static void click(Actor actor, boolean hitTest)
    {
        Vector2 middle = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        Actor target = hitTest ? actor.getStage().hit(middle.x, middle.y, true) : actor;
        // Down, then up, on the same target, which a ClickListener needs before it reports a
        // click.
        for (InputEvent.Type type : new InputEvent.Type[] {InputEvent.Type.touchDown, InputEvent.Type.touchUp})
        {
            InputEvent event = new InputEvent();
            event.setType(type);
            // The stage and the stage coordinates are set because listeners read them from the
            // event.
            event.setStage(actor.getStage());
            event.setStageX(middle.x);
            event.setStageY(middle.y);
            target.fire(event);
        }
    }
}
