// Part of the backend stand-in (see BackendServer): the endpoints of one area of the app.
package backend;

class LoginApi {

    static void register(BackendServer server) {
    }
}
