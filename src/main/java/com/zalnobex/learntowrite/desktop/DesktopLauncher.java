package com.zalnobex.learntowrite.desktop;

import com.zalnobex.learntowrite.LearnToWriteGame;
import com.zalnobex.learntowrite.screens.UiScreen;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * The start for the desktop: the game in a window, handed the desktop stand-in for the platform
 * side.
 */
public class DesktopLauncher
{
    public static void main(String[] args)
    {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Learn To Write");
        // The window opens at the world size, 800 by 480, so the stretch viewport starts unscaled.
        config.setWindowedMode((int) UiScreen.WORLD_WIDTH, (int) UiScreen.WORLD_HEIGHT);
        new Lwjgl3Application(new LearnToWriteGame(new DesktopRequestHandler()), config);
    }
}
