/*
 * Holds the fields for a comic audio upload, page and comic ids plus content, role and zip
 * strings, all set by the single constructor.
 */
package com.evsavio.appsdk.modle.caricature;

import com.evsavio.appsdk.modle.api.TokenParam;

public class UploadComicAudioParam extends TokenParam<CaricatureListModel> {
    private int comicPageId;
    private int comicId;
    private String content;
    private String role;
    /**
     * zip has no getter or setter, so only the constructor can set it.
     */
    private String zip;

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public int getComicId() {
        return comicId;
    }

    public void setComicId(int comicId) {
        this.comicId = comicId;
    }

    public int getComicPageId() {
        return comicPageId;
    }

    public void setComicPageId(int comicPageId) {
        this.comicPageId = comicPageId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The argument order puts comicPageId before comicId, the reverse of the field order; swapping
     * two int arguments still compiles without warning.
     */
    public UploadComicAudioParam(int comicPageId, int comicId, String content, String role, String zip) {
        this.comicPageId = comicPageId;
        this.comicId = comicId;
        this.content = content;
        this.role = role;
        this.zip = zip;
    }
}
