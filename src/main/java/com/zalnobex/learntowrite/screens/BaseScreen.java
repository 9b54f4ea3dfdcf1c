/*
 * Common base for game screens, holding the game, the screen's type and its node in a screen
 * graph. Screens change through setScreen. If the target belongs to a different graph node, that
 * node's screens are created first and the loading screen is shown in between. findScreen looks up
 * other screens through the parent node, so the node must be set before any switch.
 */
package com.zalnobex.learntowrite.screens;

import com.zalnobex.learntowrite.LearnToWriteGame;
import com.zalnobex.learntowrite.models.ScreenGraph;
import com.zalnobex.learntowrite.models.ScreenType;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public abstract class BaseScreen implements Screen {
    public final LearnToWriteGame mGame;
    protected HashMap<String, String> map;
    protected boolean isPaidVersion = false;
    private final ScreenType mType;

    private final Set<ScreenGraph.Node> mParentNodes = new HashSet<>();

    public BaseScreen lastScreen;
    private ScreenGraph.Node mParentNode;

    public BaseScreen(Game game, ScreenType type) {
        mGame = (LearnToWriteGame) game;
        mType = type;
        map = new HashMap<>();
        isPaidVersion = mGame.myRequestHandler.isPaidVersion();
    }

    public ScreenGraph.Node getParentNode() {
        return mParentNode;
    }

    public void setParentNode(ScreenGraph.Node parentNode) {
        mParentNode = parentNode;
    }

    public ScreenType getType() {
        return mType;
    }

    abstract void onRender(float delta);

    public abstract void create();

    /**
     * Looks up the screen by type and switches to it; it throws if no screen of that type can be
     * reached.
     */
    BaseScreen setScreen(ScreenType type) {
        BaseScreen screen = findScreen(type);
        setScreen(screen);
        return screen;
    }

    void setScreen(BaseScreen screen) {
        // This is set before any swap to the loading screen, so the real target keeps a link back
        // to its caller for back navigation.
        screen.lastScreen = this;

        // getParentNode() is used without a null check, so setParentNode must have been called
        // before this.
        if (!getParentNode().equals(screen.getParentNode())) {
            // Load screens
            screen.getParentNode().createScreens();

            LoadingScreen loadingScreen = (LoadingScreen) findScreen(ScreenType.SCREEN_LOADING);
            loadingScreen.setNextScreen(screen);
            loadingScreen.setParent(this);
            screen = loadingScreen;
        }

        mGame.setScreen(screen);
    }

    BaseScreen findScreen(ScreenType type) {
        // A screen always finds itself, even without searching the graph.
        if (this.mType.equals(type)) {
            return this;
        }
        BaseScreen screen = mParentNode.find(type);
        if (screen == null) {
            throw new IllegalArgumentException("could not find a Screen of the specified screenType: " + type);
        }
        return screen;
    }
}
