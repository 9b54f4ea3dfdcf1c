/*
 * Tracks progress through a letter's stroke sequence. Each match() call takes the gesture names
 * recognised for one drawn stroke and either advances, completes the letter or starts over.
 * currentStroke, previousStroke and strokePerformedCnt carry over between calls, so strokes must
 * arrive in drawing order, and reset() begins a new attempt.
 */
package com.zalnobex.learntowrite.models;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the expected gesture strokes of a letter and matches performed
 * strokes against them in order.
 */
public class Letter
{
    public static final int GESTURE_STROKE_TYPE_SINGLE = 0;
    public static final int GESTURE_STROKE_TYPE_MULTIPLE = 1;
    
    public static final int FADE_OUT_LONG = 500;

    public boolean passed;
    /**
     * Index of the last stroke, which is the list size minus one, not the count.
     */
    public int strokeNum = 0;
    public int numStars = 0;
    private int strokeType = GESTURE_STROKE_TYPE_SINGLE;
    public String name, display;
    private int fadeOffset = 0;
    public List<String> strokes = new ArrayList<String>();
    private int currentStroke = 0;
    private boolean forceStrokeNum = false;
    private boolean forceStrokePriority = true;
    
    private String[] subStrokes;
    
    /**
     * The whole stroke entry matched last, used on the final stroke to compare its position in
     * names.
     */
    String previousStroke = "";
    int previousStrokeIndex = Integer.MAX_VALUE;

    public int strokePerformedCnt = 0;
    
    /**
     * forceN is only stored and returned by getForceStrokeNum; forceP turns on the position check
     * in match().
     */
    public Letter(String name, List<String> strokes, int type, int offset, boolean forceN, boolean forceP )
    {
        this.name = name;
        this.display = name;
        
        this.strokes = strokes;
        if( this.strokes != null && strokes.size() > 0 )
        {
            strokeNum = strokes.size()-1;
        }

        strokeType = type;
        fadeOffset = offset;
        
        forceStrokeNum = forceN;
        forceStrokePriority = forceP;
    }
    
    public Letter(String name, List<String> strokes)
    {
        this(name, strokes, GESTURE_STROKE_TYPE_SINGLE, 0, false, true);
    }
    
    public Letter(String name, List<String> strokes, boolean forceN, boolean forceP )
    {
        this(name, strokes, GESTURE_STROKE_TYPE_SINGLE, 0, forceN, forceP);
    }

    public void reset()
    {
        currentStroke = 0;
        previousStrokeIndex = Integer.MAX_VALUE;
        previousStroke = "";
    }
    
    /**
     * Each stroke entry may hold comma-separated alternatives, and names is scanned from the start
     * for each one. A hit on an earlier stroke advances and returns false. A hit on the last
     * stroke resets the letter and returns true only if the previous stroke's name is not listed
     * before the hit. With strokes a and b, the calls [a, x] then [b, a] give true, but [a, x]
     * then [a, b] give false. Letters with fewer than two strokes always return false.
     */
    public boolean match(List<String> names)
    {        
        String name;
        
        if( strokeNum == 0 || strokes == null )
        {
            return false;
        }
        
        ++strokePerformedCnt;

        name = strokes.get( currentStroke );
        // The positive limit keeps trailing empty alternatives instead of dropping them.
        subStrokes = name.split(",", 100);

        int currentIndex;
        
        for(String stroke : subStrokes)
        {
            currentIndex = 0;
            
            previousStrokeIndex = Integer.MAX_VALUE;
            
            for( String nameCurrent : names)
            {

                if (previousStroke.equals(nameCurrent) && 
                            forceStrokePriority  && 
                    !previousStroke.equals(stroke))
                {
                    // Can only be set when the previous name comes before the matching name,
                    // because the scan returns at the match.
                    previousStrokeIndex = currentIndex;
                }
                
                if( stroke.equals(nameCurrent) )
                {
                    if( currentStroke == strokeNum )
                    {
                        currentStroke = 0;
                        previousStroke = "";
                        return currentIndex <= previousStrokeIndex;
                    }

                    previousStroke = strokes.get(currentStroke);
                    ++currentStroke;

                    return false;
                }

                ++currentIndex;
            }
        }
        
        // Any stroke that matches no accepted name sends the letter back to its first stroke, and
        // the count of performed strokes starts over with it.
        reset();
        strokePerformedCnt = 0;
        
        return false;
    }
    
    public int getGestureType()
    {
        return this.strokeType;
    }
    
    public int getFadeOffset()
    {
        return fadeOffset;
    }
    
    public boolean getForceStrokeNum()
    {
        return forceStrokeNum;
    }
    
    public boolean hasLetterBeenAttempted()
    {
        // True whenever the performed count is a multiple of the number of strokes, including
        // zero; with three strokes, counts 0, 3 and 6 give true.
        return ( strokePerformedCnt % (strokeNum+1) == 0 );
    }
}
