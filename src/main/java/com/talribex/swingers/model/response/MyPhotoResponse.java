/*
 * Response carrying an array of Photo entries and a max_photo_count limit.
 */
package com.talribex.swingers.model.response;

import com.talribex.swingers.model.entity.Photo;

public class MyPhotoResponse extends HttpResponse {

    private static final long serialVersionUID = 1L;

    private Photo[] photos;

    /**
     * Defaults to 0 until setMaxPhotoCount runs.
     */
    private int max_photo_count;

    public int getMaxPhotoCount() {
        return max_photo_count;
    }

    public Photo[] getPhotos() {
        return photos;
    }

    public void setMaxPhotoCount(int max_photo_count) {
        this.max_photo_count = max_photo_count;
    }

    public void setPhotos(Photo[] photos) {
        this.photos = photos;
    }
}
