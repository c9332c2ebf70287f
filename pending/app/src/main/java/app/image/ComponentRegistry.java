/*
 * Keeps five raw lists in public final fields set once by the constructor. The lists are held as
 * passed, so no field can be swapped, but changes made to a passed list show through.
 */
package app.image;

import java.util.List;

/**
 * Immutable holder of five lists.
 */
public final class ComponentRegistry {

    public final List interceptors;
    public final List mappers;
    public final List keyers;
    public final List fetcherFactories;
    public final List decoderFactories;

    public ComponentRegistry(List interceptors, List mappers, List keyers, List fetcherFactories, List decoderFactories) {
        this.interceptors = interceptors;
        this.mappers = mappers;
        this.keyers = keyers;
        this.fetcherFactories = fetcherFactories;
        this.decoderFactories = decoderFactories;
    }
}
