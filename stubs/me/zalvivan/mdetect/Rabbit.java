/*
 * Stand-in for the MDetect library's Rabbit, which no registry here serves: converts Myanmar text
 * between Zawgyi and Unicode by handing on to ICU's transliterator, which does that work.
 */
package me.zalvivan.mdetect;

import android.icu.text.Transliterator;

public class Rabbit {

    public static String zg2uni(String input) {
        return Transliterator.getInstance("Zawgyi-my").transliterate(input);
    }

    public static String uni2zg(String input) {
        return Transliterator.getInstance("my-Zawgyi").transliterate(input);
    }
}
