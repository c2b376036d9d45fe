package com.belderen.huigame.htgame.standin;

import com.belderen.huigame.htgame.standin.StandInServer.Reply;

import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * Part of the stand-in for the app's backend: the two picture uploads (multipart posts of
 * http/htapp/UploadPicture and UploadUserPicture, parsed by {@link Multipart}). The avatar upload
 * answers status "1" with data.imgpath; the ID-card upload answers status "0" when accepted, as
 * the ID screen reads it.
 */
public class UploadActions {

    public static void register(StandInServer server) {
        server.register("UserPicUpload", call -> {
            State.Account account = call.user();
            if (account == null) {
                return Reply.fail("0", "用户不存在");
            }
            byte[] picture = call.files.get(call.get("filename"));
            if (picture == null || picture.length == 0) {
                return Reply.fail("0", "请选择图片");
            }
            account.picpath = StandInServer.image("head_" + account.uid + "_" + picture.length);
            JSONObject data = new JSONObject();
            data.put("imgpath", account.picpath);
            return Reply.ok("上传成功", data);
        });

        server.register("UserShiMingUpload", call -> {
            State.Account account = call.user();
            if (account == null) {
                return Reply.fail("2", "用户不存在");
            }
            byte[] picture = call.files.get(call.get("filename_zheng"));
            if (picture == null || picture.length == 0) {
                return Reply.fail("2", "上传失败", "请上传身份证照片");
            }
            // The app URL-encodes the name (IdentificationImgActivity).
            account.realname = URLDecoder.decode(call.get("realname"), "UTF-8");
            account.idcard = call.get("idcardno");
            account.isshi = "99";
            return Reply.fail("0", "提交成功,等待审核", "");
        });
    }
}
