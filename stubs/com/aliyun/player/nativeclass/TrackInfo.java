// Stand-in for the Aliyun player SDK (a renderer and decoder that is not rebuilt here).
package com.aliyun.player.nativeclass;

/**
 * One stream of a media: a video, audio or subtitle track, or one definition of a VOD.
 */
public class TrackInfo {

    public enum Type {
        TYPE_VIDEO(0), TYPE_AUDIO(1), TYPE_SUBTITLE(2), TYPE_VOD(3);

        private final int mValue;

        Type(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    private int index;
    private Type type = Type.TYPE_VOD;
    private String description;
    private String vodDefinition;
    private String vodFormat;
    private long vodFileSize;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVodDefinition() {
        return vodDefinition;
    }

    public void setVodDefinition(String vodDefinition) {
        this.vodDefinition = vodDefinition;
    }

    public String getVodFormat() {
        return vodFormat;
    }

    public void setVodFormat(String vodFormat) {
        this.vodFormat = vodFormat;
    }

    public long getVodFileSize() {
        return vodFileSize;
    }

    public void setVodFileSize(long vodFileSize) {
        this.vodFileSize = vodFileSize;
    }
}
