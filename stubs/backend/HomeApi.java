// Part of the backend stand-in (see BackendServer): the endpoints of one area of the app.
// Home: the signed-in user's company switches.
package backend;

class HomeApi {

    static void register(BackendServer server) {
        server.route("/ws/home/checkIsZoDZCorp",
                req -> server.find("corps", "corpCode", req.user.get("corpCode").getAsString()).get("isZoDZCorp"));
        server.route("/ws/home/getEnableWaterMark",
                req -> server.find("corps", "corpCode", req.user.get("corpCode").getAsString()).get("enableWaterMark"));
    }
}
