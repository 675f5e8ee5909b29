package unnamed;

/**
 * Made by the settings screen while it builds its language list; the screen calls nothing on it,
 * so it has no members beyond its constructor.
 */
public final class LocaleLoader {
}
