/*
 * Chooses the text binder by experiment: bold HTML binding when SearchScreenExperiment reports the
 * new search screen for the registry, plain binding otherwise. Both binders use the same string
 * resolver.
 */
package unnamed;

public final class TextBinderFactory {

    private final ExperimentRegistry config;
    private final ResourceProvider stringResolver;

    public TextBinderFactory(ExperimentRegistry config, ResourceProvider stringResolver) {
        this.config = config;
        this.stringResolver = stringResolver;
    }

    public TextBinder createTextBinder() {
        if (SearchScreenExperiment.isNewSearchScreen(config)) {
            return new BoldTextBinder(stringResolver);
        } else {
            return new PlainTextBinder(stringResolver);
        }
    }
}
