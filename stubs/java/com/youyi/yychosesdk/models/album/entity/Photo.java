// Stand-in for the image picker library com.youyi.yychosesdk, which no registry serves (not the real library).
package com.youyi.yychosesdk.models.album.entity;

/** Stand-in for the image chooser's photo entry (com.youyi.yychosesdk), which no registry serves: the file path of a chosen image. */
public class Photo {
    public String path;

    public Photo(String path) { this.path = path; }
}
