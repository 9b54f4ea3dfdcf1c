package com.zalnobex.learntowrite.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import org.junit.Test;

import java.util.Arrays;

public class TracingTest extends HeadlessGame
{
    private PresentScreen passLetterA()
    {
        LettersTraceScreen trace = traceScreen();
        for (int star = 1; star <= 5; star++)
        {
            assertFalse(MainMenuScreen.prefs.getBoolean("a_passed"));
            trace.gesturePeformed(Arrays.asList("c", "o"));
            trace.gesturePeformed(Arrays.asList("l"));
            assertEquals(star, MainMenuScreen.prefs.getInteger("a_numbstars"));
        }
        assertTrue(MainMenuScreen.prefs.getBoolean("a_passed"));
        verify(handler).LetterCompleted("a");
        return runUntil(PresentScreen.class);
    }

    @Test
    public void strokesInOrderEarnStarsAndTheFifthPassesTheLetter()
    {
        passLetterA();
    }

    @Test
    public void theTappedBoxGivesAPresentAndItsTapReturnsToTheTraceScreen()
    {
        PresentScreen present = passLetterA();
        Array<Actor> actors = present.getStage().getActors();
        click(actors.get(1));
        run(2);
        int presents = 0;
        for (int i = 1; i <= PresentScreen.PresentNum; i++)
            presents += MainMenuScreen.prefs.getBoolean("present" + i) ? 1 : 0;
        assertEquals(1, presents);

        click(actors.peek());
        traceScreen();
    }
}
