package com.jalriria.wordsearchgame;

/** The game as the menu starts it for a Japanese or Korean app language. */
public class GameActivity2 extends GameActivity {
}
