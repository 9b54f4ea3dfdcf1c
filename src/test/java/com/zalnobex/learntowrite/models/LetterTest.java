/*
 * Tests Letter.match, which takes one recognised stroke at a time as a list of candidate names,
 * best first, and returns true only on the stroke that completes the letter.
 */
package com.zalnobex.learntowrite.models;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class LetterTest
{
    private static List<String> names(String... names)
    {
        return Arrays.asList(names);
    }

    @Test
    public void strokesAreAcceptedInOrderAndACommaListTakesAnyOfItsAlternatives()
    {
        Letter a = new Letter("a", names("c", "l"));
        // A wrong first stroke is refused; c then starts the letter, and l finishes it.
        assertFalse(a.match(names("l")));
        assertFalse(a.match(names("c")));
        assertTrue(a.match(names("l")));

        Letter i = new Letter("i", names("l,o", "l"));
        // o is taken as the first stroke because the comma list l,o allows either name.
        assertFalse(i.match(names("o")));
        assertTrue(i.match(names("l")));
    }

    @Test
    public void aStrokeThatMatchesNoNameSendsTheLetterBackToItsFirstStroke()
    {
        Letter k = new Letter("k", names("l", "x2", "x1"));
        k.match(names("l"));
        k.match(names("x2"));
        // z resets the letter, so x1 is out of order and l, x2, x1 has to start again.
        assertFalse(k.match(names("z")));
        assertFalse(k.match(names("x1")));
        k.match(names("l"));
        k.match(names("x2"));
        assertTrue(k.match(names("x1")));
    }

    @Test
    public void theLastStrokeFailsWhenThePreviousStrokeRanksAboveItOnlyUnderPriority()
    {
        Letter a = new Letter("a", names("c", "l"));
        a.match(names("c"));
        // With c ranked above l, the stroke that should be l fails; with l first it passes. The
        // letter built with true, false accepts l ranked above hl.
        assertFalse(a.match(names("c", "l")));
        a.match(names("c"));
        assertTrue(a.match(names("l", "c")));

        Letter t = new Letter("t", names("l", "hl"), true, false);
        t.match(names("l"));
        assertTrue(t.match(names("l", "hl")));
    }

    @Test
    public void aLetterOfFewerThanTwoStrokesNeverPassesThroughMatch()
    {
        // Neither a null stroke list nor a single stroke ever gets a true.
        assertFalse(new Letter("c", null).match(names("c")));
        assertFalse(new Letter("1", names("7")).match(names("7")));
    }

    @Test
    public void theLetterCountsAsAttemptedAfterEachWholeRoundOfStrokes()
    {
        Letter k = new Letter("k", names("l", "x2", "x1"));
        k.match(names("l"));
        k.match(names("x2"));
        assertFalse(k.hasLetterBeenAttempted());
        k.match(names("x1"));
        assertTrue(k.hasLetterBeenAttempted());
    }
}
