/*
 * Pairs a tag name with a color string, picking the color at construction as a random entry from a
 * fixed palette of hex codes. setLoadColors fills the palette. Both random-color methods build a
 * fresh list and a new Random on every call, then choose one index uniformly.
 */
package com.cytetra.paramind.App.UI;

import java.util.ArrayList;
import java.util.Random;

public class CAppTagDataContainer {
    private String mName;
    private String mColor;

    /**
     * The color is drawn once here; a later setName keeps it unchanged.
     */
    public CAppTagDataContainer(String name) {
        this.mName = name;
        this.mColor = getRandomColor();
    }
    /**
     * Leaves both the name and the color null.
     */
    public CAppTagDataContainer() {
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }
    public String getColor() {
        return mColor;
    }

    public void setColor(String name) {
        this.mColor = name;
    }

    public void setSinif(String tag) {
    }

    /**
     * Appends 58 hex color strings to the given list without clearing it, so calling it twice on
     * one list doubles it. Three codes appear twice, which makes each of them twice as likely to
     * be drawn as any other entry.
     */
    public static void setLoadColors(ArrayList<String> colors) {
        colors.add("#ED7D31"); // orange
        colors.add("#00B0F0"); // blue
        colors.add("#FF0000"); // red
        colors.add("#D0CECE"); // gray
        colors.add("#00B050"); // green
        colors.add("#9999FF"); // light violet
        colors.add("#FF5FC6"); // Pink
        colors.add("#FFC000"); // yellow
        colors.add("#7F7F7F"); // gray
        colors.add("#4800FF"); // purple
        colors.add("#008577");
        colors.add("#00574B");
        colors.add("#00171B");
        colors.add("#D81B60");
        colors.add("#720d5d");
        colors.add("#430033");
        colors.add("#e30425");
        colors.add("#000000");
        colors.add("#e30425");
        colors.add("#ff554f");
        colors.add("#FF0000");
        colors.add("#c75522");
        colors.add("#0057b1");
        colors.add("#2cbb00");

        colors.add("#2cbb00");


        colors.add("#FFA07A");
        colors.add("#8B0000");
        colors.add("#FFD700");
        colors.add("#FFA500");
        colors.add("#FF8C00");
        colors.add("#FF4500");
        colors.add("#FF6347");
        colors.add("#FF7F50");
        colors.add("#FFE4B5");
        colors.add("#FFFF00");
        colors.add("#F0E68C");
        colors.add("#FFDAB9");
        colors.add("#808000");
        colors.add("#8FBC8F");
        colors.add("#4169E1");

        colors.add("#5169E1");
        colors.add("#6169E1");
        colors.add("#8169E1");
        colors.add("#9169E1");
        colors.add("#A169E1");
        colors.add("#B169E1");
        colors.add("#2139F1");


        colors.add("#7B68EE");
        colors.add("#6A5ACD");
        colors.add("#B0C4DE");
        colors.add("#E6E6FA");
        colors.add("#DA70D6");
        colors.add("#BA55D3");
        colors.add("#D2691E");
        colors.add("#F4A460");
        colors.add("#FFDEAD");
        colors.add("#CD853F");
        colors.add("#800000");
    }
    /**
     * Static form of getRandomColor that needs no instance; with the 58-entry palette, nextInt(58)
     * returns an index from 0 to 57.
     */
    public static String getRandomColorV1(){

        ArrayList<String> colors = new ArrayList<String>();
        CAppTagDataContainer.setLoadColors(colors);
        Random rnd = new Random();

        // get random item
        String color = colors.get(rnd.nextInt(colors. size()));
        return color;
    }
    /**
     * Calls the static setLoadColors through this, so its range and odds match getRandomColorV1.
     */
    public String getRandomColor(){

        ArrayList<String> colors = new ArrayList<String>();
        this.setLoadColors(colors);
        Random rnd = new Random();

        // get random item
        String color = colors.get(rnd.nextInt(colors. size()));
        return color;
    }
}
