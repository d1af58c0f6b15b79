package com.welrifen.activity.subscribe.engines.itunes.parameters;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The query of an iTunes search: the terms, then country, media, entity (when set), lang and limit,
 * starting from the DefaultParameters values.
 */
public class SearchParameters implements Parameters, DefaultParameters {
    private final List<String> terms = new ArrayList<String>();
    private Media media = DEFAULT_MEDIA;
    private Entity entity;
    private Limit limit = DEFAULT_LIMIT;

    public SearchParameters(){
    }

    public void addQueryTerm(String term) {
        terms.add(term);
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    public void setEntity(Entity entity) {
        this.entity = entity;
    }

    public void setLimit(Limit limit) {
        this.limit = limit;
    }

    /**
     * The query string without a leading ?, e.g. term=a+b&country=US&media=podcast&lang=en_us&limit=50.
     * Terms are URL-encoded and joined with +.
     */
    public String createQuery() {
        StringBuilder term = new StringBuilder();
        for (String thisTerm : terms) {
            if (term.length() > 0) {
                term.append('+');
            }
            term.append(encode(thisTerm));
        }
        String entityParameter = entity == null ? "" : "&" + entity.createSearchParameter();
        return "term=" + term + "&" + DEFAULT_COUNTRY.createSearchParameter()
                + "&" + media.createSearchParameter() + entityParameter
                + "&" + DEFAULT_LANG.createSearchParameter() + "&" + limit.createSearchParameter();
    }

    private static String encode(String term) {
        try {
            return URLEncoder.encode(term, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
