/*
 * Message-bus topic and callback announcing that the stored settings changed, so subscribers can
 * refresh.
 */
package de.melvazo.plugin.inputremapper.settings;

import com.intellij.util.messages.Topic;

public interface InputRemapperSettingsListener {
    Topic<InputRemapperSettingsListener> TOPIC = Topic.create("InputRemapperSettingsChanged", InputRemapperSettingsListener.class);

    void settingsChanged();
}
