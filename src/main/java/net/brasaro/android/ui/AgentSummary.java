package net.brasaro.android.ui;

/**
 * The loading view's lines while a journey result updates: up to three agents' names, the updating
 * message and the count of other options, each with its visibility.
 */
public final class AgentSummary {
    public String firstAgentName;
    public String secondAgentName;
    public String thirdAgentName;
    public int firstAgentVisibility;
    public int secondAgentVisibility;
    public int thirdAgentVisibility;
    public String updatingText;
    public String othersText;
    public int othersVisibility;
}
