package com.example.android.view;

/**
 * Single-method contract mapping one boolean flag to a boolean result.
 */
public interface FlagChecker {
    
    boolean check(boolean flag);
    
}
