// Part of the backend stand-in: stands in for the backend's request kinds of search (full search, fast search, data spaces, result sections, cloud save).
package backend;

final class SearchKinds {
    private SearchKinds() {
    }

    static void register(Ws ws, Store store) {
    }
}
