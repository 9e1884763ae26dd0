/*
 * Orders values by a primary key and, when the primary keys are equal, by a secondary key, with
 * both results multiplied by direction.
 */
package jp.selmelor.comparator;

import java.util.Comparator;

public abstract class FallbackKeyComparator<T, E extends Comparable<E>, F extends Comparable<F>> implements Comparator<T> {

    protected final int direction;

    /**
     * 比較対象からキー (第1引数) を取り出す
     *
     * @param value 比較対象
     * @return キー
     */
    protected abstract E getPrimaryKey(T value);

    /**
     * 比較対象からキー (第2引数) を取り出す
     *
     * @param value 比較対象
     * @return キー
     */
    protected abstract F getSecondaryKey(T value);

    /**
     * コンストラクタ
     *
     * @param direction ソートの向き
     */
    public FallbackKeyComparator(int direction) {
        this.direction = direction;
    }

    @Override
    public int compare(T value1, T value2) {
        // With direction 1 a null sorts after any non-null value, and with -1 before it; two nulls
        // compare equal.
        if (value1 == null && value2 == null) {
            return 0;
        } else if (value1 == null) {
            return direction;
        } else if (value2 == null) {
            return -direction;
        }
        // Keys of non-null values must themselves be non-null, since equals and compareTo are
        // called on them. Example: direction -1, equal primary keys, secondary keys 1 and 2 give
        // -1 * -1 = 1, so the first value sorts after the second.
        if (getPrimaryKey(value1).equals(getPrimaryKey(value2))) {
            return (getSecondaryKey(value1).compareTo(getSecondaryKey(value2)) * direction);
        }
        return (getPrimaryKey(value1).compareTo(getPrimaryKey(value2)) * direction);
    }
}
