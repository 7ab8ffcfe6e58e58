// Part of the backend stand-in: stands in for the backend's request kinds of the search histories and settings.
package backend;

final class HistoryKinds {
    private HistoryKinds() {
    }

    static void register(Ws ws, Store store) {
    }
}
