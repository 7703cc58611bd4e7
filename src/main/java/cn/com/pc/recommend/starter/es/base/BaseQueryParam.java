/*
 * Holds the settings for one search request: the target index, the paging window, total-hit and
 * score tracking flags, the sort order, and field-to-values filters for a bool query.
 */
package cn.com.pc.recommend.starter.es.base;

import lombok.Data;
import lombok.Value;
import org.elasticsearch.search.sort.SortOrder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Data
public class BaseQueryParam {
    private String index;
    private int from;
    private int size = 10;
    private Boolean trackTotalHits = false;
    private Boolean trackScores = false;
    private List<SortField> sortFields = new ArrayList<>();
    /**
     * Keys are field names mapped to lists of values; in the built request each entry becomes one
     * terms clause in the matching bool section.
     */
    private Map<String, List<?>> mustMap = new HashMap<>();
    private Map<String, List<?>> mustNotMap = new HashMap<>();
    private Map<String, List<?>> shouldMap = new HashMap<>();

    @Value
    public static class SortField {
        private String field;
        private SortOrder sortOrder;
    }
}
