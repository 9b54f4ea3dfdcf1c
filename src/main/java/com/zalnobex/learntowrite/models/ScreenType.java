/*
 * Names each screen of the app, including the splash, main menu, loading and letter tracing
 * screens.
 */
package com.zalnobex.learntowrite.models;

public enum ScreenType 
{
    SCREEN_SPLASH, 
    SCREEN_MAIN_MENU, 
    SCREEN_LETTER_TRACE_LOWER,
    SCREEN_ABOUT,
    SCREEN_OPTIONS,
    SCREEN_HELP,
    SCREEN_LOADING,
    SCREEN_PROGRESS,
    SCREEN_PRESENT,
    SCREEN_ITEMS
}
