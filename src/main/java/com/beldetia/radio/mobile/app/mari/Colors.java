/*
 * Holds a color as a hex string that defaults to "#454343". getColor turns that string into a
 * packed ARGB int with Color.parseColor.
 */
package com.beldetia.radio.mobile.app.mari;

import android.graphics.Color;

public class Colors {
    private int color = R.color.colorDefaultPrimary;
    private String colorString = "#454343";

    public String getColorString(){
        return this.colorString;
    }

    public void setColorString(String color){
        this.colorString = color;
    }

    public int getColor() {
        // Any text parseColor cannot read makes it throw IllegalArgumentException.
        return Color.parseColor(colorString);
    }

    public void setColor(int color) {
        this.color = color;
    }
}
