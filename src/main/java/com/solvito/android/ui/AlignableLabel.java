package com.solvito.android.ui;

/**
 * A date label of the search form that lines itself up with its pair when styled.
 */
public interface AlignableLabel extends StyledElement {
}
