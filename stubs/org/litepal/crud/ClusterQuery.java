// A small replacement of the LitePal library (org.litepal), written for this project:
// a query built from DataSupport.where(conditions), run by find or findFirst.
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {
    private final String[] conditions;
    private String orderBy;
    private String limit;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public ClusterQuery order(String column) {
        orderBy = column;
        return this;
    }

    public ClusterQuery limit(int value) {
        limit = String.valueOf(value);
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.find(modelClass, conditions, orderBy, limit);
    }

    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = DataSupport.find(modelClass, conditions, orderBy != null ? orderBy : "id asc", "1");
        return list.isEmpty() ? null : list.get(0);
    }
}
