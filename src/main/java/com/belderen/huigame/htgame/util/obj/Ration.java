package com.belderen.huigame.htgame.util.obj;

/**
 * One entry of a slot's ad configuration: which network (type) serves the slot, under which keys.
 */
public class Ration {
    /**
     * App key plus the ad kind suffix, e.g. "YOUR_ADVIEW_APP_ID_banner". The manager keeps its
     * per-slot state under this key.
     */
    public String suffixKey;
    /**
     * The bare app key.
     */
    public String parentKey;
    /**
     * Slot (placement) id at the network.
     */
    public String key2;
    /**
     * Network id, e.g. 998.
     */
    public int type;
    /**
     * Network id plus the ad kind suffix, e.g. "998_banner"; the adapter registry is keyed by it.
     */
    public String typeKey;
    public String name;
    public String logo;
    /**
     * Order in the slot's rollover list; lower comes first.
     */
    public int priority;

    @Override
    public String toString() {
        return "Ration{" +
                "suffixKey='" + suffixKey + '\'' +
                ", type=" + type +
                ", typeKey='" + typeKey + '\'' +
                ", name='" + name + '\'' +
                ", priority=" + priority +
                '}';
    }
}
