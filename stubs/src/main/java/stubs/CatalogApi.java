package stubs;

/** Stands in for the content API's catalogue: columns, column contents, titles, search, rails. */
final class CatalogApi {
    private CatalogApi() {
    }

    static void register(StubServer stub) {
    }
}
