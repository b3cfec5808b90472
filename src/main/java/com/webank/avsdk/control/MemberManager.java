/*
 * Holds the room's member list in arrival order, and only updateMember changes it. updateMember
 * finds a member by identifier, drops it on exit, and otherwise adds it if new before applying a
 * video or audio flag. The getters build fresh lists on each call, filtered by each member's
 * flags. The mute and visible switches empty those lists outright but leave the members themselves
 * untouched.
 */
package com.webank.avsdk.control;

import android.content.Context;

import com.webank.avsdk.MemberInfo;

import java.util.ArrayList;

/**
 * 成员管理: the members of the video room, kept up to date from member events (enter, exit, video
 * and audio on or off). Muting hides the members' audio and hiding the video hides their video.
 */
public class MemberManager {
    public static final int EVENT_ENTER = 1;
    public static final int EVENT_EXIT = 2;
    public static final int EVENT_VIDEO_ON = 3;
    public static final int EVENT_VIDEO_OFF = 4;
    public static final int EVENT_AUDIO_ON = 5;
    public static final int EVENT_AUDIO_OFF = 6;

    private final ArrayList<MemberInfo> members = new ArrayList<>();
    private int layout;
    private boolean mute;
    private boolean visible = true;

    public MemberManager(Context context) {
    }

    public void setLayout(int type) {
        layout = type;
    }

    /**
     * Applies one member event; a member seen for the first time is added.
     */
    public void updateMember(int status, String identifier) {
        if (identifier == null) {
            return;
        }
        // The lookup runs before the exit check, so an exit for an unknown identifier changes
        // nothing.
        MemberInfo member = find(identifier);
        if (status == EVENT_EXIT) {
            if (member != null) {
                members.remove(member);
            }
            return;
        }
        // Any event other than exit adds a missing member, including EVENT_ENTER and unknown
        // codes. A repeated enter finds the existing member, so no duplicates arise.
        if (member == null) {
            member = new MemberInfo(identifier);
            members.add(member);
        }
        switch (status) {
            case EVENT_VIDEO_ON:
                member.setHasVideo(true);
                break;
            case EVENT_VIDEO_OFF:
                member.setHasVideo(false);
                break;
            case EVENT_AUDIO_ON:
                member.setHasAudio(true);
                break;
            case EVENT_AUDIO_OFF:
                member.setHasAudio(false);
                break;
            default:
                break;
        }
    }

    public int getMemberCount() {
        return members.size();
    }

    public ArrayList<MemberInfo> getOnlineMembers() {
        // Returns a copy of the list: callers may change it without touching the managed list,
        // though the MemberInfo objects themselves are shared.
        return new ArrayList<>(members);
    }

    public ArrayList<MemberInfo> getVideoMembers() {
        ArrayList<MemberInfo> result = new ArrayList<>();
        // Hidden video yields an empty list without changing any member's flag, so
        // setVisible(true) brings back the same set.
        if (!visible) {
            return result;
        }
        for (MemberInfo member : members) {
            if (member.hasVideo()) {
                result.add(member);
            }
        }
        return result;
    }

    public ArrayList<MemberInfo> getAudioMembers() {
        ArrayList<MemberInfo> result = new ArrayList<>();
        if (mute) {
            return result;
        }
        for (MemberInfo member : members) {
            if (member.hasAudio()) {
                result.add(member);
            }
        }
        return result;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    private MemberInfo find(String identifier) {
        for (MemberInfo member : members) {
            // Only updateMember calls this, and always with a non-null identifier; a member whose
            // identifier is null never matches.
            if (identifier.equals(member.getIdentifier())) {
                return member;
            }
        }
        return null;
    }
}
