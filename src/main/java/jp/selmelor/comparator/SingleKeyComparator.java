/*
 * Orders values by one extracted key, with direction reversing the order and deciding where nulls
 * go.
 */
package jp.selmelor.comparator;

import java.util.Comparator;

/**
 * 比較基準が一要素のみの場合のコンパレーター
 *
 * @param <T> ソートされる要素
 * @param <E> ソートの基準とする要素
 */
public abstract class SingleKeyComparator<T, E extends Comparable<E>> implements Comparator<T> {

    protected final int direction;

    public SingleKeyComparator(int direction) {
        this.direction = direction;
    }

    /**
     * 比較対象からキーを取り出す
     *
     * @param value 比較対象
     * @return キー
     */
    protected abstract E getKey(T value);

    @Override
    public int compare(T value1, T value2) {
        // Example with direction 1: compare(null, x) returns 1, so nulls go last; with -1 they go
        // first.
        if (value1 == null && value2 == null) {
            return 0;
        } else if (value1 == null) {
            return direction;
        } else if (value2 == null) {
            return -direction;
        }
        // getKey must not return null for a non-null value, since compareTo is called on the
        // result.
        return (getKey(value1).compareTo(getKey(value2)) * direction);
    }
}
