/*
 * Styleable attribute tables. Each int array holds attribute ids, and the index constants after it
 * name positions in that array for TypedArray lookups.
 */
package com.example.android.btled;

public final class StyleableResources {

    public static final int[] color_picker = new int[]
    {
        2130771968
        ,2130771969
        ,2130771970
        ,2130771971
    };
    /**
     * Indices 0 to 3 follow the four entries of color_picker in order, so reordering the array
     * breaks them.
     */
    public static final int color_picker_center_radius = 0;
    public static final int color_picker_center_color = 1;
    public static final int color_picker_brightness_radius = 2;
    public static final int color_picker_brightness_color = 3;

    public static final int[] SlidingMenu = new int[]
    {
        2130771972
    };
    public static final int SlidingMenu_rightPadding = 0;

    public static final int[] CustomAudioIcon = new int[]
    {
        2130771973
        ,2130771974
    };
    public static final int CustomAudioIcon_type = 0;
    public static final int CustomAudioIcon_color = 1;

}
