/*
 * Pairs a key with a display label: toString yields the label, while equals and hashCode use only
 * the key, so two choices with the same key but different labels compare equal.
 */
package jp.selmelor.preference.pojo;

public final class NamedChoice {

    public final String key;
    private final String label;

    public NamedChoice(String key, String label) {
        this.key = key;
        this.label = label;
    }

    @Override
    public final String toString() {
        return label;
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof NamedChoice) return key.equals(((NamedChoice) o).key);
        else return super.equals(o);
    }

    @Override
    public final int hashCode() {
        return key.hashCode();
    }

    public static NamedChoice none() {
        return new NamedChoice("NONE", "");
    }
}
