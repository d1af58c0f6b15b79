/*
 * Value holder for a search response: a result count and a list of SearchResult items. It has a
 * no-argument constructor and setters, so it can be filled one field at a time. Equality, hashing
 * and toString all use both fields.
 */
package com.welrifen.activity.subscribe.engines.itunes.results;

import java.util.List;

public class SearchResults{
    private int resultCount;
    private List<SearchResult> results;

    public SearchResults() {
    }

    public int getResultCount() {
        return resultCount;
    }

    public void setResultCount(int resultCount) {
        this.resultCount = resultCount;
    }

    public List<SearchResult> getResults() {
        return results;
    }

    public void setResults(List<SearchResult> results) {
        this.results = results;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SearchResults that = (SearchResults) o;

        if (resultCount != that.resultCount) return false;
        // Null-safe list comparison: two null lists count as equal, but a null list and a non-null
        // list do not.
        if (results != null ? !results.equals(that.results) : that.results != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = resultCount;
        // Mixes the list hash in with the usual 31 multiplier and uses 0 when the list is null.
        result = 31 * result + (results != null ? results.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SearchResults{" +
                "resultCount=" + resultCount +
                ", results=" + results +
                '}';
    }
}
