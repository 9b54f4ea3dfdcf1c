/*
 * Checks the screen-switching rules and the trace screen's letter rules: lookups, moves between
 * nodes, stroke completion, the star cap, per-case keys and index wrapping.
 */
package com.zalnobex.learntowrite.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.verify;

import com.zalnobex.learntowrite.models.Assets;
import com.zalnobex.learntowrite.models.ScreenType;

import org.junit.Test;

import java.util.Arrays;

public class ScreenRulesTest extends HeadlessGame
{
    @Test(expected = IllegalArgumentException.class)
    public void findingATypeThatNoNodeHoldsThrows()
    {
        // About belongs to no node, and findScreen throws instead of returning null.
        traceScreen().findScreen(ScreenType.SCREEN_ABOUT);
    }

    @Test
    public void aMoveIntoAnotherNodeGoesThroughLoadingAndOneWithinANodeDoesNot()
    {
        LettersTraceScreen trace = traceScreen();
        // The menu shares the trace screen's node, so the switch is immediate.
        trace.setScreen(ScreenType.SCREEN_MAIN_MENU);
        assertSame(game.mainMenuScreen, game.getScreen());
        game.mainMenuScreen.setScreen(trace);

        PresentScreen present = (PresentScreen) trace.findScreen(ScreenType.SCREEN_PRESENT);
        // The present screen has its own node, so loading comes first, and its sound is only
        // loaded once the loading frames have run.
        trace.setScreen(present);
        assertTrue(game.getScreen() instanceof LoadingScreen);
        assertSame(trace, present.lastScreen);
        assertFalse(Assets.get().isLoaded("sounds/stretch.mp3"));
        runUntil(PresentScreen.class);
        assertTrue(Assets.get().isLoaded("sounds/stretch.mp3"));
    }

    @Test
    public void theLettersOwnNameCompletesItUnlessItForcesTheStrokeCount()
    {
        LettersTraceScreen trace = traceScreen();
        // Index 2 is c; drawing c as one stroke earns a star.
        trace.loadLetter(2);
        trace.gesturePeformed(Arrays.asList("c"));
        assertEquals(1, MainMenuScreen.prefs.getInteger("c_numbstars"));

        trace.loadLetter(5);
        // Index 5 is f; f as a whole is not enough, and only the strokes f1 and hl complete it.
        trace.gesturePeformed(Arrays.asList("f"));
        assertEquals(0, MainMenuScreen.prefs.getInteger("f_numbstars"));
        trace.gesturePeformed(Arrays.asList("f1"));
        trace.gesturePeformed(Arrays.asList("hl"));
        assertEquals(1, MainMenuScreen.prefs.getInteger("f_numbstars"));
    }

    @Test
    public void starsStopAtFiveAndEachCaseKeepsItsOwnKeys()
    {
        LettersTraceScreen trace = traceScreen();
        trace.loadLetter(2);
        for (int i = 0; i < 6; i++)
            trace.gesturePeformed(Arrays.asList("c"));
        assertEquals(5, MainMenuScreen.prefs.getInteger("c_numbstars"));

        click(button(mainMenu(), "uppercaseButton"));
        traceScreen().loadLetter(2);
        // trace is the same trace screen, now on uppercase, so the star goes under C_numbstars and
        // c keeps 5.
        trace.gesturePeformed(Arrays.asList("C"));
        assertEquals(1, MainMenuScreen.prefs.getInteger("C_numbstars"));
        assertEquals(5, MainMenuScreen.prefs.getInteger("c_numbstars"));
    }

    @Test
    public void numbersWrapBelowZeroAndPastTheEnd()
    {
        click(button(mainMenu(), "numberButton"));
        LettersTraceScreen trace = traceScreen();
        // -1 wraps to the last number, 0, and 10 wraps back to index 0.
        trace.loadLetter(-1);
        verify(handler).LetterLoaded("0");
        assertFalse(Assets.get().isLoaded("numbers/1_1.png"));
        trace.loadLetter(10);
        assertEquals(0, trace.currentLetterIndex);
    }
}
