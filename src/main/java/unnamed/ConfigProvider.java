package unnamed;

/**
 * Remote config switches read by screens: experiment plugins and the day view's list animations.
 */
public interface ConfigProvider {
    PluginConfig getPlugin(String id);

    boolean isListAnimationEnabled();
}
