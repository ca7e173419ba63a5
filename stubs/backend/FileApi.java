// Part of the backend stand-in (see BackendServer): the endpoints of one area of the app.
package backend;

class FileApi {

    static void register(BackendServer server) {
    }
}
