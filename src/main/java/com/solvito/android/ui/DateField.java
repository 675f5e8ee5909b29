package com.solvito.android.ui;

/**
 * A date field of the search form that takes the date picker's style when styled.
 */
public interface DateField extends StyledElement {
}
