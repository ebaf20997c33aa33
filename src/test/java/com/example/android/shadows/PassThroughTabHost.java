package com.example.android.shadows;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Lets the real TabHost run instead of Robolectric's fake, so tab activities start. */
@Implements(TabHost.class)
public class PassThroughTabHost extends ShadowViewGroup {
}
