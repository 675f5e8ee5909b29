package net.brasaro.android.ui;

/**
 * Supplies up to four text labels and the backing item for the row at position which.
 */
public interface LabelProvider {
    String getFirstLabel(int which);
    String getSecondLabel(int which);
    String getThirdLabel(int which);
    String getFourthLabel(int which);
    Object getItem(int which);

}
