// Part of the backend stand-in: stands in for the backend's request kinds of learning (the learning queue, learning from text, URLs, PDFs and answers, learning history).
package backend;

final class LearnKinds {
    private LearnKinds() {
    }

    static void register(Ws ws, Store store) {
    }
}
