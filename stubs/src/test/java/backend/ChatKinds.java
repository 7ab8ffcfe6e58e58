// Part of the backend stand-in: stands in for the backend's request kinds of chat, the data centre, the user centre and money.
package backend;

final class ChatKinds {
    private ChatKinds() {
    }

    static void register(Ws ws, Store store) {
    }
}
