// Stand-in for the IntelliJ Platform (not the real API): only what the plugin and the stand-in host call.
package com.intellij.codeInsight.lookup;

/**
 * Decides what a char typed while a completion popup is open does to it; null leaves the decision
 * to the next filter.
 */
public abstract class CharFilter {
    public enum Result { ADD_TO_PREFIX, SELECT_ITEM_AND_FINISH_LOOKUP, HIDE_LOOKUP }

    public abstract Result acceptChar(char c, int prefixLength, Lookup lookup);
}
