// Part of the stand-in for the app's back end, which can't be had here (see StubServer).
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import static stubserver.StubServer.reply;

/**
 * The help pages: user/submitSuggestCont (a member's feedback, refused without its text or for a
 * number the server does not know), and the guide and rule images the pages name, served from
 * /uploads/staticInfoImg/ as plain placeholders: one solid shape in a colour of its own each.
 */
final class HelpEndpoints {

    private static final String IMAGE_DIR = "/uploads/staticInfoImg/";
    private static final String[] IMAGES = {"shiyonggonglue.png", "cannotopen.png", "yajinshuoming.png",
            "zhucezhanghu.png", "renzheng.png", "huanche.png", "jifenguize.png", "kaitongqvyv.png"};
    private static final Map<String, byte[]> placeholders = new HashMap<>();

    static void register(Map<String, StubServer.Endpoint> endpoints) {
        endpoints.put("submitSuggestCont", request -> {
            String content = request.get("content");
            if (!StubServer.state().accounts.containsKey(String.valueOf(request.get("mobile")))) {
                return reply("404", "用户不存在", null);
            }
            return content == null || content.trim().isEmpty() ? reply("400", "反馈内容为空", null)
                    : reply("200", "提交成功", null);
        });
    }

    /** Puts the placeholder of every guide and rule image into the served files. */
    static synchronized void putImages(Map<String, byte[]> files) {
        if (placeholders.isEmpty()) {
            for (int i = 0; i < IMAGES.length; i++) {
                Color color = Color.getHSBColor(i / (float) IMAGES.length, .6f, .9f);
                placeholders.put(IMAGE_DIR + IMAGES[i], placeholder(color));
            }
        }
        files.putAll(placeholders);
    }

    private static byte[] placeholder(Color color) {
        BufferedImage image = new BufferedImage(360, 640, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, 360, 640);
        graphics.setColor(color);
        graphics.fillOval(60, 200, 240, 240);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
