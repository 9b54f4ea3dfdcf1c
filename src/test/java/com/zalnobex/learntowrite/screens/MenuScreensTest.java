/*
 * Drives the real menu, progress, items and trace screens through clicks and key presses on the
 * headless game. Each test checks the calls made on the mocked handler and the values stored in
 * MainMenuScreen.prefs, which start empty in every test.
 */
package com.zalnobex.learntowrite.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.zalnobex.learntowrite.LearnToWriteGame;
import com.zalnobex.learntowrite.models.Assets;
import com.zalnobex.learntowrite.models.DialogPromo;
import com.zalnobex.learntowrite.models.Seal;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class MenuScreensTest extends HeadlessGame
{
    @Test
    public void menuButtonsOpenTheScreensAndReachTheStore()
    {
        // Each case button opens the trace screen on its first entry: 1, A and a.
        click(button(mainMenu(), "numberButton"));
        traceScreen();
        verify(handler).LetterLoaded("1");
        click(button(mainMenu(), "uppercaseButton"));
        traceScreen();
        verify(handler).LetterLoaded("A");
        click(button(mainMenu(), "lowercaseButton"));
        traceScreen();
        // Twice, because the game's first visit to the trace screen also loaded a.
        verify(handler, times(2)).LetterLoaded("a");

        MainMenuScreen menu = mainMenu();
        click(button(menu, "progButton"));
        // Escape on progress and on items returns to the menu.
        runUntil(ProgressScreen.class).keyUp(Keys.ESCAPE);
        click(button(runUntil(MainMenuScreen.class), "itemsButton"));
        runUntil(ItemsScreen.class).keyUp(Keys.ESCAPE);
        runUntil(MainMenuScreen.class);

        // Seven presses make one rate call and six store openings, each name verified exactly
        // once.
        for (String style : Arrays.asList("rateButton", "letterTraceButton", "noadsButton", "promo1Button",
                "promo2Button", "promo3Button", "promoTop"))
            click(button(menu, style));
        verify(handler).rate();
        for (String app : Arrays.asList("air.com.zalnobex.traceletters", "com.zalnobex.learntowriteNoAds",
                "com.zalnobex.picnmix", "com.zalnobex.writewords", "com.zalnobex.pictureguess",
                "com.zalnobex.zoocloseup"))
            verify(handler).openInStore(app);
    }

    @Test
    public void theMenuBuiltAgainAfterItsDisposeKeepsALiveBackground()
    {
        // After dispose, leaving for the trace screen and coming back builds the layout again on a
        // new stage.
        MainMenuScreen menu = mainMenu();
        menu.dispose();
        menu.setScreen(game.letterScreen);
        Table menuTable = (Table) ((Stack) mainMenu().getStage().getActors().first()).getChildren().first();
        Texture background = ((TextureRegionDrawable) menuTable.getBackground()).getRegion().getTexture();
        // The mocked GL names every texture 1, and libGDX sets a disposed texture's handle to 0,
        // so a nonzero handle means the background is still live.
        assertNotEquals(0, background.getTextureObjectHandle());
    }

    @Test
    public void thePaidVersionShowsOnlyALargerRateButton()
    {
        // isPaidVersion is stubbed before a new game is built, since the game from the setup was
        // made while the mock returned false.
        when(handler.isPaidVersion()).thenReturn(true);
        game = new LearnToWriteGame(handler);
        game.create();
        MainMenuScreen menu = mainMenu();
        // One frame of 0.05 seconds lets the menu lay out before the width is read.
        run(0.05f);
        assertNull(button(menu, "letterTraceButton"));
        assertNull(button(menu, "noadsButton"));
        assertEquals(110, button(menu, "rateButton").getWidth(), 0);
    }

    @Test
    public void moreShowsThePromoDialogWhoseYesOpensTheStore()
    {
        MainMenuScreen menu = mainMenu();
        click(button(menu, "moreButton"));
        DialogPromo dialog = menu.getStage().getRoot().findActor("PromoDialog");
        assertTrue(dialog.isVisible());
        assertFalse(dialog.findActor("No").isVisible());

        // Opened from More, the dialog hides No; the app name is the button's actor name and is
        // passed on as it stands.
        click(dialog.findActor("Read Signt Words"));
        verify(handler).showStore("Read Signt Words");
        verify(handler).flurry("Dialog Promo - Yes", Collections.singletonMap("App Name", "Read Signt Words"));
        assertFalse(dialog.isVisible());
    }

    @Test
    public void escapeAsksToLeaveAndNoExitsTheGame()
    {
        MainMenuScreen menu = mainMenu();
        menu.keyUp(Keys.ESCAPE);
        DialogPromo dialog = menu.getStage().getRoot().findActor("PromoDialog");
        // Escape opens the same dialog with No shown; Back just hides it.
        assertTrue(dialog.findActor("No").isVisible());
        click(dialog.findActor("Back"));
        assertFalse(dialog.isVisible());

        menu.keyUp(Keys.ESCAPE);
        click(dialog.findActor("No"));
        // No logs with null params and ends the game, which by then has unloaded the click sound.
        verify(handler).flurry("Promo Dialog - No", null);
        assertFalse(Assets.get().isLoaded("sounds/click.mp3"));
        // The frame under way and the application's own dispose still run after exit().
        run(0.05f);
        game.dispose();
    }

    @Test
    public void progressShowsSealsFreesTheFrogOfAFinishedRowAndOpensTheTraceScreenOnAPad()
    {
        // All ten digits and b are marked passed, which gives one seal each.
        for (String passed : "1 2 3 4 5 6 7 8 9 0 b".split(" "))
            MainMenuScreen.prefs.putBoolean(passed + "_passed", true);
        click(button(mainMenu(), "progButton"));
        ProgressScreen progress = runUntil(ProgressScreen.class);
        int seals = 0;
        for (Actor actor : progress.getStage().getActors())
            seals += actor instanceof Seal ? 1 : 0;
        assertEquals(11, seals);

        // Thirty frames let the cage changes play out: the digits row, all passed, shows
        // cage_frog2, and the lowercase row, with only b passed, keeps cage_frog.
        run(1.5f);
        Image digitsCage = progress.getStage().getRoot().findActor("cage49");
        Image lowercaseCage = progress.getStage().getRoot().findActor("cage97");
        assertSame(game.skin.getRegion("cage_frog2"), ((TextureRegionDrawable) digitsCage.getDrawable()).getRegion());
        assertSame(game.skin.getRegion("cage_frog"), ((TextureRegionDrawable) lowercaseCage.getDrawable()).getRegion());

        // A pad named by its letter opens the trace screen on that letter.
        click(progress.getStage().getRoot().findActor("c"));
        traceScreen();
        verify(handler).LetterLoaded("c");
    }

    @Test
    public void itemsShowOwnedPresentsInColourAndAnOwnedOneOpensTheTraceScreen()
    {
        // Only the third present is owned, so child 2 alone is drawn in plain white.
        MainMenuScreen.prefs.putBoolean("present3", true);
        LettersTraceScreen trace = traceScreen();
        click(button(trace, "itemsButton"));
        ItemsScreen items = runUntil(ItemsScreen.class);
        Array<Actor> presents = ((Table) items.getStage().getActors().peek()).getChildren();
        assertEquals(PresentScreen.PresentNum, presents.size);
        assertEquals(Color.WHITE, presents.get(2).getColor());
        assertNotEquals(Color.WHITE, presents.get(0).getColor());

        // A present that is not owned does nothing; two frames later the items screen is still
        // shown.
        click(presents.get(0));
        run(0.1f);
        assertSame(items, game.getScreen());
        // Escape returns to the same trace screen it came from.
        items.keyUp(Keys.ESCAPE);
        assertSame(trace, runUntil(LettersTraceScreen.class));

        click(button(trace, "itemsButton"));
        click(((Table) runUntil(ItemsScreen.class).getStage().getActors().peek()).getChildren().get(2));
        traceScreen();
    }

    @Test
    public void traceButtonsStepSweepDeleteStarsToggleSpeechAndTheSealOpensProgress()
    {
        LettersTraceScreen trace = traceScreen();
        MainMenuScreen.prefs.putBoolean("a_passed", true);
        // a_passed is set and one frame rendered before the taps; tap goes through the stage's hit
        // test, so it also checks that nothing covers the button.
        run(0.05f);
        // Left from a wraps to z and leaves a's passed flag alone.
        tap(button(trace, "leftButton"));
        assertTrue(MainMenuScreen.prefs.getBoolean("a_passed"));
        verify(handler).LetterLoaded("z");
        click(button(trace, "rightButton"));
        verify(handler, times(2)).LetterLoaded("a");

        trace.gesturePeformed(Arrays.asList("c"));
        // Sweep throws away the c already drawn, so l alone earns no star.
        click(button(trace, "sweepButton"));
        trace.gesturePeformed(Arrays.asList("l"));
        assertEquals(0, MainMenuScreen.prefs.getInteger("a_numbstars"));

        trace.gesturePeformed(Arrays.asList("c"));
        trace.gesturePeformed(Arrays.asList("l"));
        MainMenuScreen.prefs.putBoolean("a_passed", true);
        tap(button(trace, "deleteStars"));
        // The -1 and true defaults show that the keys were written as 0 and false, not just left
        // missing.
        assertEquals(0, MainMenuScreen.prefs.getInteger("a_numbstars", -1));
        assertFalse(MainMenuScreen.prefs.getBoolean("a_passed", true));

        click(button(trace, "speechButton"));
        assertFalse(MainMenuScreen.prefs.getBoolean("useSpeech", true));
        click(button(trace, "speechButtonOff"));
        assertTrue(MainMenuScreen.prefs.getBoolean("useSpeech", false));

        MainMenuScreen.prefs.putBoolean("a_passed", true);
        // Reloading the current letter while it is passed brings up the seal, which leads to the
        // progress screen.
        trace.loadLetter(trace.currentLetterIndex);
        click(trace.seal);
        runUntil(ProgressScreen.class);
    }
}
