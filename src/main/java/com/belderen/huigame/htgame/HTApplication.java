package com.belderen.huigame.htgame;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

public class HTApplication extends TinkerApplication {
    public HTApplication() {
        // Tinker's loader creates HTApplicationLike by name, with every Tinker patch type enabled.
        super(ShareConstants.TINKER_ENABLE_ALL, "com.belderen.huigame.htgame.HTApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
