/*
 * Tests the promo dialog's weighted picker and item choice, the weight clamp of PromoItem, and the
 * static highest-pad count of LilyPad. They run on the headless game so that a skin and a stage
 * exist.
 */
package com.zalnobex.learntowrite.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.zalnobex.learntowrite.screens.HeadlessGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

public class PromoAndLilyPadTest extends HeadlessGame
{
    private DialogPromo dialog()
    {
        return new DialogPromo(game.skin, game.mainMenuScreen.getStage(), handler, "Learn To Write");
    }

    @Test
    public void weightsSteerThePickAndAWeightOfZeroOrLessIsNeverPicked()
    {
        // The fixed seed makes the thousand picks the same on every run; the inner class is built
        // on a dialog instance.
        DialogPromo.RandomCollection<String> collection = dialog().new RandomCollection<>(new Random(7));
        collection.add(0, "zero");
        collection.add(-1, "negative");
        collection.add(1, "light");
        collection.add(9, "heavy");
        int heavy = 0;
        for (int i = 0; i < 1000; i++)
        {
            String pick = collection.next();
            assertTrue(pick.equals("light") || pick.equals("heavy"));
            heavy += pick.equals("heavy") ? 1 : 0;
        }
        // Weights 1 and 9 give heavy nine tenths, about 900 of 1000 picks, so the bounds allow 50
        // either way.
        assertTrue(heavy > 850 && heavy < 950);
    }

    @Test
    public void promoItemClampsItsWeightToOneThroughTen()
    {
        // Weights below 1 become 1 and weights above 10 become 10; 7 is kept.
        assertEquals(1, new PromoItem("a", "a", -3).weight);
        assertEquals(1, new PromoItem("a", "a", 0).weight);
        assertEquals(7, new PromoItem("a", "a", 7).weight);
        assertEquals(10, new PromoItem("a", "a", 11).weight);
    }

    @Test
    public void chooseItemsPutsEveryShowAlwaysItemFirstAndNeverADuplicate()
    {
        DialogPromo dialog = dialog();
        List<String> always = new ArrayList<>();
        for (PromoItem item : dialog.promoItems)
            if (item.showAlways)
                always.add(item.name);
        Graphics graphics = Gdx.graphics;
        // The headless graphics is swapped for a mock reporting a 1024 by 768 window; the finally
        // block restores the real one for later tests.
        Gdx.graphics = mock(Graphics.class);
        when(Gdx.graphics.getWidth()).thenReturn(1024);
        when(Gdx.graphics.getHeight()).thenReturn(768);
        try
        {
            for (int round = 0; round < 20; round++)
            {
                dialog.chooseItems();
                List<String> chosen = new ArrayList<>();
                for (Actor actor : dialog.contentTable.getChildren())
                    if (actor instanceof TextButton)
                        chosen.add(actor.getName());
                // Twenty rounds each give six differently named text buttons, with the show-always
                // items leading in promoItems order.
                assertEquals(6, new HashSet<>(chosen).size());
                assertEquals(always, chosen.subList(0, always.size()));
            }
        }
        finally
        {
            Gdx.graphics = graphics;
        }
    }

    @Test
    public void theHighestPadCountsOnlyAnUnbrokenRunOfPassedPadsFromTheFirst()
    {
        // The count is static and outlives each test, so it is reset to -1 first.
        LilyPad.HighestNum = -1;
        boolean[] passed = {true, true, false, true};
        for (int i = 0; i < passed.length; i++)
        {
            LilyPad pad = new LilyPad(game.skin, "pad" + i, 1, 0);
            pad.passed = passed[i];
            pad.incHighestNum(i);
        }
        // Passed, passed, failed, passed: the run from the first pad stops at index 1, and the
        // pass at index 3 does not raise it.
        assertEquals(1, LilyPad.HighestNum, 0);
    }
}
