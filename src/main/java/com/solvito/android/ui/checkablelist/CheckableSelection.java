/*
 * Position-based selection operations that CheckableListAdapter implements. The choice mode is an
 * int, and the adapter treats values 1 and 3 as single choice.
 */
package com.solvito.android.ui.checkablelist;

public abstract interface CheckableSelection<T>
{
  public abstract boolean isSelectable(int paramInt);

  public abstract int getChoiceMode();
  
  public abstract void toggle(int paramInt);

  public abstract int[] getSelectedPositions();

  public abstract void selectPositions(int[] paramArrayOfInt);

  public abstract void selectAll();

  public abstract void clearSelection();
}
