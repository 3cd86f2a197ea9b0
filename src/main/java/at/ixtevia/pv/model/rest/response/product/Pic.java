package at.ixtevia.pv.model.rest.response.product;

import java.io.Serializable;

/**
 * A product picture. The comment may contain HTML.
 */
public class Pic implements Serializable {
    private String url;
    private String comment;

    public String getUrl() {
        return url;
    }

    public String getComment() {
        return comment;
    }
}
