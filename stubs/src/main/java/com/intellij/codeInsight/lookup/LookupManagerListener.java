// Stand-in for the IntelliJ Platform (not the real API): only what the plugin and the stand-in host call.
package com.intellij.codeInsight.lookup;

import com.intellij.util.messages.Topic;

public interface LookupManagerListener {
    Topic<LookupManagerListener> TOPIC = Topic.create("LookupManagerListener", LookupManagerListener.class);

    /** Published when a completion popup opens (old is null) or closes (new is null). */
    void activeLookupChanged(Lookup oldLookup, Lookup newLookup);
}
