/*
 * Checks startup: the splash screen is still current after 2.5 seconds, and reaching the trace
 * screen reports letter a as loaded to the handler.
 */
package com.zalnobex.learntowrite.screens;

import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.verify;

import org.junit.Test;

public class StartTest extends HeadlessGame
{
    @Test
    public void splashGivesWayToTheLowercaseTraceScreenAfterItsTime()
    {
        run(2.5f);
        assertTrue(game.getScreen() instanceof SplashScreen);

        traceScreen();
        verify(handler).LetterLoaded("a");
    }
}
