/*
 * Holds one gold task parsed from a JSON object of the store's task list; the raw type and package
 * names stay private and are read through the accessors.
 */
package com.qihoo.gamecenter.sdk.support.goldstore.earngold;

import org.json.JSONObject;

/**
 * A task that earns gold: download and play a game, or invite friends.
 */
public class TaskInfo {
    public String taskId;
    public int state;
    public boolean finished;
    public int progress;
    public int maxProgress;
    public String title;
    public String description;
    public String iconUrl;
    public int gold;
    private String type;
    private String packageName;
    private String sdkPackageName;

    /**
     * The opt getters never throw: a missing string becomes "", a missing number 0 and a missing
     * flag false, so every field is set even for a sparse object.
     */
    static TaskInfo parse(JSONObject json) {
        TaskInfo task = new TaskInfo();
        task.taskId = json.optString("id");
        task.type = json.optString("type");
        task.title = json.optString("title");
        task.description = json.optString("description");
        task.iconUrl = json.optString("icon_url");
        task.gold = json.optInt("gold");
        task.state = json.optInt("state");
        task.finished = json.optBoolean("finished");
        task.progress = json.optInt("progress");
        task.maxProgress = json.optInt("max_progress");
        task.packageName = json.optString("package_name");
        task.sdkPackageName = json.optString("sdk_package_name");
        return task;
    }

    /**
     * Type checks compare exactly, so any other or missing type is neither a download task nor an
     * invite task.
     */
    public boolean isDownloadTask() {
        return "download".equals(type);
    }

    public boolean isInviteBySdk() {
        return "invite".equals(type);
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSdkPackageName() {
        return sdkPackageName;
    }
}
