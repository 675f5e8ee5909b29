/*
 * Supplies per-position strings and items, each selected by an int index.
 */
package net.brasaro.android.ui;

public interface LabelProvider {
    String getOtherAgentsText(int which);
    String getFacilitatedText(int which);
    String getAgentName(int which);
    String getLogoUrl(int which);
    Object getItem(int which);

}
