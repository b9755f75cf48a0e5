/*
 * Serializable holder for one ad's texts, media, app details, tracking URLs, tags and feedback
 * reasons, filled through setters and read by display code. Besides plain fields it derives three
 * values: whether a track URL is present, whether progress has reached duration, and a star score
 * converted from text.
 */
package com.ss.union.game.sdk.ad.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Every field type here, including AdLabel, is serializable, so the whole object can be
 * serialized.
 */
public class AdInfo implements Serializable {
    private boolean valid;
    private String title;
    private String description;
    private String landingUrl;
    private String deepLink;
    private String shareUrl;
    private String videoUrl;
    private String imageUrl;
    private String logoUrl;
    private String buttonText;
    /**
     * duration and progress are compared directly by isUnfinished and isFinished. Both start at 0,
     * so a new object counts as finished.
     */
    private int duration;
    private int progress;

    /**
     * Starts as an empty list, so getTags is non-null until setTags stores null.
     */
    private ArrayList<AdLabel> tags = new ArrayList();
    private String packageName;
    private String appName;

    private int starScore;

    private String downloadUrl;
    private String clickUrl;
    private String trackUrl;
    private String playUrl;

    /**
     * Starts empty, so getFeedbackReasons is non-null until setFeedbackReasons stores null.
     */
    private ArrayList<String> feedbackReasons = new ArrayList();

    private String adType;
    private String score;
    private String developerName;
    private String versionName;
    private boolean maskEnabled;

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getDeveloperName() {
        return developerName;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isMaskEnabled() {
        return maskEnabled;
    }


    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    /**
     * Returns the held list itself, so a caller's changes alter this object.
     */
    public ArrayList<AdLabel> getTags() {
        return tags;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setTrackUrl(String trackUrl) {
        this.trackUrl = trackUrl;
    }

    public String getTrackUrl() {
        return trackUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public int getProgress() {
        return progress;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getDuration() {
        return duration;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    /**
     * True only when trackUrl is neither null nor empty.
     */
    public boolean hasTrackUrl() {
        return !TextUtils.isEmpty(trackUrl);
    }


    /**
     * Exact complement of isFinished. Progress 3 with duration 5 is unfinished, while 5 and 5, or
     * 0 and 0, count as finished.
     */
    public boolean isUnfinished() {
        return progress < duration;
    }

    public boolean isFinished() {
        return progress >= duration;
    }

    public boolean isValid() {
        return valid;
    }

    public ArrayList<String> getFeedbackReasons() {
        return feedbackReasons;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Stores the given list reference as is, including null.
     */
    public void setTags(ArrayList<AdLabel> tags) {
        this.tags = tags;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public String getDescription() {
        return description;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFeedbackReasons(ArrayList<String> feedbackReasons) {
        this.feedbackReasons = feedbackReasons;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getStarScore() {
        return starScore;
    }

    /**
     * Parses the text, rounds it to the nearest whole number, then doubles it, so the stored score
     * is always even. "4.5" becomes 5 and then 10, and "3.2" becomes 3 and then 6. Null or
     * unparseable text is caught and gives 0.
     */
    public void setStarScore(String starScore) {
        try{
            this.starScore = Math.round(Float.parseFloat(starScore)) * 2;
        }catch (Throwable t) {
            this.starScore = 0;
        }

    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public String getLandingUrl() {
        return landingUrl;
    }
}
