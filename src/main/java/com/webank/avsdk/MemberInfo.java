/*
 * Tracks one room member's media state; the identifier is fixed at creation and both flags start
 * false until they are set.
 */
package com.webank.avsdk;

/**
 * One member of the video room, by identifier, with whether it is sending video and audio.
 */
public class MemberInfo {
    /**
     * Final, so a member keeps the same identifier for its whole life.
     */
    private final String identifier;
    private boolean hasVideo;
    private boolean hasAudio;

    public MemberInfo(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public boolean hasVideo() {
        return hasVideo;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public boolean hasAudio() {
        return hasAudio;
    }

    public void setHasAudio(boolean hasAudio) {
        this.hasAudio = hasAudio;
    }
}
