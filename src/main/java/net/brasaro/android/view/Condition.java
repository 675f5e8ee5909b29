/*
 * A single yes-or-no check that callers query through isMet.
 */
package net.brasaro.android.view;

public interface Condition {
    public boolean isMet();
}
