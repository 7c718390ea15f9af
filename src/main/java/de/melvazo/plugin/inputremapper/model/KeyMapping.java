package de.melvazo.plugin.inputremapper.model;

import java.util.Objects;

/**
 * One remapping of a typed character to its output text. Public fields and the no-argument
 * constructor let the settings be stored as XML and read back.
 */
public class KeyMapping {
    public String input;
    public String output;

    public KeyMapping() {
    }

    public KeyMapping(String input, String output) {
        this.input = input;
        this.output = output;
    }

    /**
     * Equal when input and output both match, nulls included, so lists of mappings and the
     * settings map compare by content.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof KeyMapping)) return false;
        KeyMapping other = (KeyMapping) o;
        return Objects.equals(input, other.input) && Objects.equals(output, other.output);
    }

    @Override
    public int hashCode() {
        return Objects.hash(input, output);
    }
}
