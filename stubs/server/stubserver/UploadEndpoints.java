// Part of the stand-in for the app's back end, which can't be had here (see StubServer).
package stubserver;

import java.util.HashMap;
import java.util.Map;

import static stubserver.StubServer.map;
import static stubserver.StubServer.reply;

/**
 * uploadimg/apiupimg: a multipart upload of an image (part "smeta") for a member. The image is kept
 * and served at its savepath ("uploads/<type>/..."). Type "headimg" makes it the member's avatar;
 * type "brokecar" is a fault report, kept with its bike number, fault type ids and description.
 * A request without an image, member or (for a report) any of its fields is refused.
 */
final class UploadEndpoints {

    static void register(Map<String, StubServer.Endpoint> endpoints) {
        endpoints.put("apiupimg", request -> {
            State state = StubServer.state();
            State.Account account = state.accounts.get(String.valueOf(request.get("mobile")));
            byte[] image = request.files.get("smeta");
            String type = request.get("type");
            boolean report = "brokecar".equals(type);
            if (account == null || image == null || image.length == 0 || type == null
                    || report && (empty(request.get("carNumber")) || empty(request.get("quesTypeId"))
                    || empty(request.get("quesDesc")))) {
                return reply("400", "上传失败", null);
            }
            String savepath = "uploads/" + type + "/" + account.mobile + "-" + state.requests.size() + ".png";
            state.files.put("/" + savepath, image);
            if (report) {
                Map<String, String> fields = new HashMap<>(request.fields);
                fields.put("savepath", savepath);
                state.faultReports.add(fields);
            } else if ("headimg".equals(type)) {
                account.headimg = savepath;
            }
            return reply("200", "上传成功", map("savepath", savepath));
        });
    }

    private static boolean empty(String value) {
        return value == null || value.trim().isEmpty();
    }
}
