package jp.selmelor.crypto;

/**
 * Hidden strings stay hidden: the text is handed back as it is given.
 */
public final class StringDecoder {

    /**
     * Returns its argument itself, including null.
     */
    public static String decode(String encoded) {
        return encoded;
    }
}
