package com.belderen.huigame.htgame.standin;

import com.belderen.huigame.htgame.standin.StandInServer.Reply;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

/**
 * Part of the stand-in for the app's backend: the ad counters and rewards of the app's ad layer.
 * Each account may be rewarded for CLICKS_PER_DAY clicks per ad id ("aid") a day; a rewarded
 * click credits GOLD_PER_CLICK gold to the account. Answers carry the clicks left ("count") and,
 * for a click, the gold given ("goldcount_adout"), both as text, as AbsAdbHelper reads them.
 * It also serves the app that the ad network's video ad advertises ("advertised_app.apk", a small
 * zip that is not a real app), for the download of an advertised app.
 */
public class AdActions {
    public static final int CLICKS_PER_DAY = 3;
    public static final int GOLD_PER_CLICK = 10;
    public static final byte[] ADVERTISED_APK = fakeApk();

    /** Rewarded clicks per "uid/aid", and the day they were counted on. */
    private static final Map<String, Integer> clicks = new HashMap<>();
    private static final Map<String, LocalDate> clickDays = new HashMap<>();

    public static void register(StandInServer server) {
        server.registerFile("advertised_app.apk", "application/vnd.android.package-archive", ADVERTISED_APK);

        server.register("getUserClickAdvertisementOutCount", call -> {
            State.Account account = call.user();
            if (account == null) {
                return Reply.fail("0", "用户不存在");
            }
            String aid = call.get("aid");
            if (aid.isEmpty()) {
                return Reply.fail("0", "广告不存在");
            }
            JSONObject data = new JSONObject();
            data.put("count", String.valueOf(clicksLeft(account, aid)));
            return Reply.ok(data);
        });

        server.register("userClickAdvertisementOut", call -> {
            State.Account account = call.user();
            if (account == null) {
                return Reply.fail("0", "用户不存在");
            }
            String aid = call.get("aid");
            if (aid.isEmpty()) {
                return Reply.fail("0", "广告不存在");
            }
            if (clicksLeft(account, aid) <= 0) {
                return Reply.fail("0", "今日点击奖励已达上限");
            }
            String key = account.uid + "/" + aid;
            clicks.merge(key, 1, Integer::sum);
            account.gold += GOLD_PER_CLICK;
            JSONObject data = new JSONObject();
            data.put("count", String.valueOf(clicksLeft(account, aid)));
            data.put("goldcount_adout", String.valueOf(GOLD_PER_CLICK));
            return Reply.ok(data);
        });
    }

    private static byte[] fakeApk() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(bytes);
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write("stand-in advertised app".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static int clicksLeft(State.Account account, String aid) {
        String key = account.uid + "/" + aid;
        LocalDate today = LocalDate.now();
        if (!today.equals(clickDays.get(key))) {
            clickDays.put(key, today);
            clicks.put(key, 0);
        }
        return CLICKS_PER_DAY - clicks.get(key);
    }
}
