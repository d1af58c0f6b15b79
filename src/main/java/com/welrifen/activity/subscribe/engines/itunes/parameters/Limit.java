/*
 * Holds a result count and renders it as a limit= pair; for example, new Limit(500) yields
 * limit=200.
 */
package com.welrifen.activity.subscribe.engines.itunes.parameters;

public class Limit implements Parameter {
    private static final int maxLimit = 200;


    private int limit;

    public Limit(int limit){
        this.limit = changeRange(limit);
    }

    /**
     * Only the upper bound of 200 is enforced, so zero or negative values pass through unchanged.
     */
    private int changeRange(int limit) {
        if ( limit > maxLimit){
            return maxLimit;
        }

        return limit;
    }

    @Override
    public String createSearchParameter() {
        return "limit=" + limit;

    }
}
