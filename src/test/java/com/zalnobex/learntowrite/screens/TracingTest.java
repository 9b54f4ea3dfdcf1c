/*
 * Drives the trace screen through letter a by handing gesturePeformed the names a recognizer would
 * report, then checks the star count and pass flag in MainMenuScreen.prefs, the completion report
 * to the handler and the present screen that follows. passLetterA is shared by both tests and
 * returns once the present screen is running.
 */
package com.zalnobex.learntowrite.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;

public class TracingTest extends HeadlessGame
{
    private PresentScreen passLetterA()
    {
        LettersTraceScreen trace = traceScreen();
        // Each pass feeds one c-or-o stroke and then one l stroke and must raise a_numbstars by
        // exactly one, so a_passed stays false through all five checks and turns true only after
        // the fifth pair.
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
        LettersTraceScreen trace = traceScreen();
        trace.touchUp(400, 240, 0, Input.Buttons.LEFT);
        run(0.1f);
        // The star burst at the lifted finger is the last batch of the frame.
        assertTrue(trace.sb.renderCalls > 0);
        passLetterA();
    }

    @Test
    public void theTappedBoxGivesAPresentAndItsTapReturnsToTheTraceScreen() throws Exception
    {
        PresentScreen present = passLetterA();
        Array<Actor> actors = present.getStage().getActors();
        click(actors.get(1));
        run(2);
        int presents = 0;
        // Summing every present flag from 1 to PresentNum proves that exactly one box was opened
        // by the single tap.
        for (int i = 1; i <= PresentScreen.PresentNum; i++)
            presents += MainMenuScreen.prefs.getBoolean("present" + i) ? 1 : 0;
        assertEquals(1, presents);

        click(actors.peek());
        traceScreen().setScreen(present);
        // Every hide disposes the box's star burst; showing the box again loads it anew.
        Field effect = PresentScreen.class.getDeclaredField("starsEffect");
        effect.setAccessible(true);
        // The private effect is read by reflection from the present screen reached a second time,
        // after it was hidden once.
        Sprite star = ((ParticleEffect) effect.get(runUntil(PresentScreen.class))).getEmitters().first().getSprites().first();
        assertNotEquals(0, star.getTexture().getTextureObjectHandle());
    }
}
