package com.obvelio.business.domain.bean;

/**
 * A picture of an upload list: type 1 a picked local file, 2 another picture, 3 the "add photo"
 * tile; url is the path or address (empty for the tile).
 */
public class ImageBean {
    private int type;
    private String url;

    public ImageBean(int type, String url) {
        this.type = type;
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
